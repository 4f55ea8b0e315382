/*
 * Holds an app advert's goods info, which is null until set. It also declares the interface
 * through which a lego card takes and returns its advert and reports its goods style and whether
 * it shows no picture.
 */
package com.baidu.tbadk.core.data;

/**
 * An app advert; a lego card that can show one implements ILegoAdvert.
 */
public class AdvertAppInfo {
    public GoodsInfo goodsInfo;

    public static class GoodsInfo {
        public int goodsStyle;
    }

    public interface ILegoAdvert {
        AdvertAppInfo getAdvertAppInfo();

        void setAdvertAppInfo(AdvertAppInfo appInfo);

        int getGoodsStyle();

        boolean isNoPicAd();

        int checkLegal(int newTailLength);

        void refreshReservation(Object reservationData);
    }
}
