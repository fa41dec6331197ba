/*
 * Stand-in for the ad-mediation SDK's bidding ad (outside code that no registry serves): what an
 * adapter hands to the bid engine, with the price it bids.
 */
package cn.zalretro.adsuyi.bid;

public interface ADSuyiBidAd {

    double getPrice();
}
