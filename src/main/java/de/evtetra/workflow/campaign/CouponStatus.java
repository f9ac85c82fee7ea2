/*
 * Coupon states, each with an integer code; UNCHECKED uses -1 and the others count up from 0.
 */
package de.evtetra.workflow.campaign;

/** Coupon/prospect states */
enum CouponStatus {
    
    UNCHECKED(-1),
    REDEEMABLE(0),
    USER_LIMIT_EXCEEDED(1),
    TOTAL_LIMIT_EXCEEDED(2),
    COUPON_TIME_INVALID(3),
    WAS_REDEEMED(4),
    SAVEABLE(5);
        
    int code;
    
    CouponStatus(int raw) {
        code = raw;
    }
}
