/*
 * Stand-in for the QQ connect SDK, written for this project: QQ sign-in and sharing are not
 * rebuilt. Receives the answer of Tencent.login and Tencent.shareToQQ.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
