/*
 * Mutable settings holder for one report run: how many records go in each batch, the name of the
 * field that records the last report time, the receiver's save and delete addresses, a switch
 * code, and which of the five report kinds is being sent.
 */
package pams.function.smcs.bean;

public class ReportInfo {

    /**
     * Stays 500 unless setBatchSize replaces it; the setter does no range check, so zero or
     * negative values are kept as given.
     */
    private int batchSize = 500;

    // 记录上一次上报的时间戳字段
    private String timestampCode;

    // 接收方地址-保存
    private String saveUrl;

    // 接收方地址-删除
    private String deleteUrl;
    private String switchCode;
    // 调用接口类型(人员, 部门, 应用, 应用统计, 安全卡)
    private SmcsTypeEnum smcsTypeEnum;

    public String getTimestampCode() {
        return timestampCode;
    }

    public void setTimestampCode(String timestampCode) {
        this.timestampCode = timestampCode;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public String getSwitchCode() {
        return switchCode;
    }

    public void setSwitchCode(String switchCode) {
        this.switchCode = switchCode;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    public SmcsTypeEnum getSmcsTypeEnum() {
        return smcsTypeEnum;
    }

    public void setSmcsTypeEnum(SmcsTypeEnum smcsTypeEnum) {
        this.smcsTypeEnum = smcsTypeEnum;
    }
}
