/*
 * Callback pair with one method for confirm and one for cancel.
 */
package com.cf88.community.treasure.inter;

/**
 * 处理
 */
public interface IfdoInterface {
	void doConfirm();
	void doCancel();
}
