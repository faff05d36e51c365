/*
 * Stand-in for the QQ connect SDK, written for this project: QQ sign-in and sharing are not
 * rebuilt. The stand-in never fails, so nothing creates one.
 */
package com.tencent.tauth;

public class UiError {
}
