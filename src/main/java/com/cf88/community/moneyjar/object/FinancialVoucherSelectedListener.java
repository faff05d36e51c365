/*
 * Callback invoked with a single chosen VoucherRes.VoucherItemInfo.
 */
package com.cf88.community.moneyjar.object;

import com.cf88.community.treasure.crowdfunding.bean.VoucherRes;

public interface FinancialVoucherSelectedListener {
	public void onVoucherSelected(VoucherRes.VoucherItemInfo selectedVoucher);
}
