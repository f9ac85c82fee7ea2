package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Validity implements Serializable {

	private int							periodId;
	private int							status;
	private int							priority;
	private int							sameLocationCount;
	private Date						startDate;
	private Date						endDate;
	private ArrayList<Campaign>	promotions;

	public Validity() {

	}

	/** Returns the last promotion that is a coupon, or null. */
	public Campaign getActivePromotion() {
		Campaign find = null;
		for (Campaign c: this.promotions) {
			if (c.isCoupon()) {
				find = c;
			}
		}

		return find;
	}

	/** The coupon action carrying the current redemption counts (see getActivePromotion). */
	public Campaign getUsage() {
		return getActivePromotion();
	}

	public ArrayList<Campaign> getCampaigns() {
		return this.promotions;
	}

	public ArrayList<Campaign> getPromotions() {
		return this.promotions;
	}

	public void setPromotions(ArrayList<Campaign> promotions) {
		this.promotions = promotions;
	}

	public void setPeriodId(int periodId) {
		this.periodId = periodId;
	}

	/** The distance in metres from the request position. */
	public int getDistance() {
		return this.periodId;
	}

	/** How many campaigns run at the listing's place. */
	public int getCount() {
		return this.sameLocationCount;
	}

	void setCount(int count) {
		this.sameLocationCount = count;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * priority can only be written here.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
