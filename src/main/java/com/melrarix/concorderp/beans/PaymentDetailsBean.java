/*
 * Mutable holder for one payment record: party, bank and cheque details, amounts, mode,
 * identifiers and free text, all as strings. Every field has a setter. Getters exist only for
 * status, party name, bank account, branch, IFSC, total amount, mode, voucher number and
 * transaction id; the other fields are read through the public fields. Nothing converts or checks
 * values.
 */
package com.melrarix.concorderp.beans;

public class PaymentDetailsBean {
	public String remarks;
	public String bankName;
	/**
	 * Kept as text and never parsed, so its format is whatever the caller passes.
	 */
	public String chequeDate;
	public String chequeNo;
	public String partyName;
	public String status;
	/**
	 * Independent of totalAmount; setting one never updates the other.
	 */
	public String amount;
	public String bankAccount;
	public String branch;
	public String ifsc;
	public String payee;
	public String note;
	public String reference;
	public String currency;
	public String receiptNo;
	public String mode;
	public String totalAmount;
	public String voucherNo;
	/**
	 * transactionId, paymentId, voucherNo and receiptNo are four separate identifiers, and only
	 * transactionId and voucherNo have getters.
	 */
	public String transactionId;
	public String paymentId;


	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getBranch() {
		return branch;
	}

	public String getIfsc() {
		return ifsc;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getMode() {
		return mode;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setChequeDate(String chequeDate) {
		this.chequeDate = chequeDate;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Writes narration, which is declared below this method; Java does not depend on that order.
	 */
	public void setNarration(String narration) {
		this.narration = narration;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Separate from note and remarks: all three are free-text fields with setters only.
	 */
	public String narration;

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
