/*
 * Holds the parsed reply of an order query for complaints as a three-level tree: the top bean
 * wraps a DataBean, whose customerWorkers list holds OrderBean entries, and each of those holds
 * OrderItemBean entries in subsWorkers. Every leaf value is a String, including amounts, counts,
 * days and flags, so any arithmetic or comparison is left to whoever reads the bean. The
 * isSuccess() check that the search screen calls is not declared here and comes from the YBaseBean
 * superclass. If the bean is filled by Gson with default settings, as in GsonHelper, each field
 * name is the JSON key it is read from, so renaming a field changes the key it expects.
 */
package com.mivaro.mobile.microshop.complaint.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.List;

/**
 * @Desc 代客投诉订单信息Bean
 */
public class ComplaintOrderBean extends YBaseBean {

    /**
     * Stays null when nothing sets it. The search screen's showOrders treats a null DataBean the
     * same as an empty order list and shows its no-result view.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each element becomes one list row on the search screen, followed by a single trailing
         * no-more cell. A null or empty list shows the empty view instead of rows.
         */
        private List<OrderBean> customerWorkers;

        public List<OrderBean> getCustomerWorkers() {
            return customerWorkers;
        }

        public void setCustomerWorkers(List<OrderBean> customerWorkers) {
            this.customerWorkers = customerWorkers;
        }

        /**
         * One order, identified both by orderId and by the mall order number omsOrdId, with its
         * item lines in subsWorkers. Unlike the outer bean, it extends BaseBean.
         */
        public static class OrderBean extends BaseBean {
            /**
             * 订单号
             */
            private String orderId;
            /**
             * 商城订单单号
             */
            private String omsOrdId;
            /**
             * Left null when nothing sets it. Nothing here checks that the items repeat this
             * order's omsOrdId or orderId.
             */
            private List<OrderItemBean> subsWorkers;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOmsOrdId() {
                return omsOrdId;
            }

            public void setOmsOrdId(String omsOrdId) {
                this.omsOrdId = omsOrdId;
            }

            public List<OrderItemBean> getSubsWorkers() {
                return subsWorkers;
            }

            public void setSubsWorkers(List<OrderItemBean> subsWorkers) {
                this.subsWorkers = subsWorkers;
            }

            /**
             * One item line of an order. It repeats omsOrdId and orderId at item level, next to
             * its own omsOrdItemId and orderItemId. By name, these match the first three arguments
             * of the search screen's onButtonClick, which requests the complaint link.
             */
            public static class OrderItemBean extends BaseBean {
                /**
                 * 订单商品图片url
                 */
                private String commodityUrl;
                /**
                 * 加密标志
                 */
                private String encryptFlag;
                /**
                 * 是否过期
                 */
                private String isOverdue;
                /**
                 * 商城订单单号
                 */
                private String omsOrdId;
                /**
                 * 商城订单商品单号
                 */
                private String omsOrdItemId;
                /**
                 * The amount is kept as text with no numeric check. Its description sits on the
                 * getter below, and several fields are declared further down, after these
                 * accessors.
                 */
                private String orderAmount;

                /**
                 * 订单金额
                 */
                public String getOrderAmount() {
                    return orderAmount;
                }

                public void setOrderAmount(String orderAmount) {
                    this.orderAmount = orderAmount;
                }

                /**
                 * 订单号
                 */
                private String orderId;
                /**
                 * 子商品订单号
                 */
                private String orderItemId;
                /**
                 * The count is kept as text. The quantity field below is separate, and the class
                 * does not relate the two.
                 */
                private String orderCount;

                /**
                 * 订单类型
                 */
                private String orderType;

                /**
                 * 订单名称
                 */
                private String orderName;

                /**
                 * The paid amount is kept as text. Like orderAmount and unitPrice, it is never
                 * parsed or checked against the other amounts here.
                 */
                private String payMoney;
                /**
                 * The supplier is kept as text. supplierCode further down is stored separately and
                 * not derived from it.
                 */
                private String supplier;
                /**
                 * 订单上报时间
                 */
                private String reportTime;
                /**
                 * 下单时间
                 */
                private String placeTime;
                /**
                 * 购买数量
                 */
                private String quantity;
                /**
                 * 剩余天数
                 */
                private String remainDays;
                /**
                 * 唯一ID
                 */
                private String workerId;

                /**
                 * 商品单价
                 */
                private String unitPrice;

                private String supplierCode;

                /**
                 * 订单详情
                 */
                private String workerDetailUrl;

                public String getSupplierCode() {
                    return supplierCode;
                }

                public void setSupplierCode(String supplierCode) {
                    this.supplierCode = supplierCode;
                }

                public String getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(String unitPrice) {
                    this.unitPrice = unitPrice;
                }

                public String getOrderCount() {
                    return orderCount;
                }

                public void setOrderCount(String orderCount) {
                    this.orderCount = orderCount;
                }

                /**
                 * Returns a raw text flag, not a boolean. This class gives no meaning to its
                 * values.
                 */
                public String getEncryptFlag() {
                    return encryptFlag;
                }

                public void setEncryptFlag(String encryptFlag) {
                    this.encryptFlag = encryptFlag;
                }

                /**
                 * 图片地址
                 */
                public String getCommodityUrl() {
                    return commodityUrl;
                }

                public void setCommodityUrl(String commodityUrl) {
                    this.commodityUrl = commodityUrl;
                }

                public String getPlaceTime() {
                    return placeTime;
                }

                public void setPlaceTime(String placeTime) {
                    this.placeTime = placeTime;
                }

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                /**
                 * The days remaining are text as received. They are not computed from placeTime or
                 * reportTime here.
                 */
                public String getRemainDays() {
                    return remainDays;
                }

                public void setRemainDays(String remainDays) {
                    this.remainDays = remainDays;
                }

                public String getWorkerId() {
                    return workerId;
                }

                public void setWorkerId(String workerId) {
                    this.workerId = workerId;
                }

                /**
                 * Returns the overdue marker as the raw string, not a boolean, so callers must
                 * compare it against the exact text they expect. It is null if unset.
                 */
                public String getIsOverdue() {
                    return isOverdue;
                }

                public void setIsOverdue(String isOverdue) {
                    this.isOverdue = isOverdue;
                }


                public String getOrderType() {
                    return orderType;
                }

                public void setOrderType(String orderType) {
                    this.orderType = orderType;
                }

                public String getOrderName() {
                    return orderName;
                }

                public void setOrderName(String orderName) {
                    this.orderName = orderName;
                }

                public String getSupplier() {
                    return supplier;
                }

                public void setSupplier(String supplier) {
                    this.supplier = supplier;
                }

                public String getPayMoney() {
                    return payMoney;
                }

                public void setPayMoney(String payMoney) {
                    this.payMoney = payMoney;
                }

                public String getReportTime() {
                    return reportTime;
                }

                public void setReportTime(String reportTime) {
                    this.reportTime = reportTime;
                }

                public String getWorkerDetailUrl() {
                    return workerDetailUrl;
                }

                public void setWorkerDetailUrl(String workerDetailUrl) {
                    this.workerDetailUrl = workerDetailUrl;
                }
                /**
                 * This is the item-level mall order number, separate from OrderBean's field of the
                 * same name. The class does not keep the two in step.
                 */
                public String getOmsOrdId() {
                    return omsOrdId;
                }

                public void setOmsOrdId(String omsOrdId) {
                    this.omsOrdId = omsOrdId;
                }

                public String getOmsOrdItemId() {
                    return omsOrdItemId;
                }

                public void setOmsOrdItemId(String omsOrdItemId) {
                    this.omsOrdItemId = omsOrdItemId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getOrderItemId() {
                    return orderItemId;
                }

                public void setOrderItemId(String orderItemId) {
                    this.orderItemId = orderItemId;
                }
            }
        }
    }
}
