/*
 * Integer codes for the two pay ways that BuyCardActivity and its dialog share.
 */
package com.mirelix.passenger.rent.card;

public class CardType {

	/**
	 *
	 * 支付宝支付
	 */
	public final static int Pay_ZhiFB=1;
	/**
	 *
	 * 微信支付
	 */
	public final static int Pay_WeChat=0;



}
