/*
 * Groups the VIP screen's goods reply into a list of packages and a single payment record,
 * reachable through getters only. GoodsBean and PaymentBean are static nested classes, so they
 * exist without an outer instance.
 */
package com.garmerio.video.domain;

import java.util.List;

/**
 * Decrypted goods reply of the VIP screen: the goods on sale and the pay channels that are open.
 */
public class VipMsgBean {
    /**
     * No getter substitutes an empty list or object, so an unfilled field comes back null.
     */
    private List<GoodsBean> goods;
    private PaymentBean payment;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    /**
     * One VIP package: its id, name and price.
     */
    public static class GoodsBean {
        private int gid;
        private String gname;
        private float gmoney;

        public int getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public float getGmoney() {
            return gmoney;
        }
    }

    /**
     * State of each pay channel; a channel is offered when its state equals the screen's flag.
     */
    public static class PaymentBean {
        private String wx;
        private String ali;
        private String qq;

        public String getWx() {
            return wx;
        }

        public String getAli() {
            return ali;
        }

        public String getQq() {
            return qq;
        }
    }
}
