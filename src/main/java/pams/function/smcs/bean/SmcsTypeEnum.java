/*
 * Lists the five report kinds, each pairing a lookup key with a Chinese display label, and maps a
 * key string back to its constant.
 */
package pams.function.smcs.bean;

import org.apache.commons.lang3.StringUtils;

public enum SmcsTypeEnum {

    smcsPerson("smcsPerson", "人员上报"),
    smcsDepartment("smcsDepartment", "部门上报"),
    smcsApp("smcsApp", "应用上报"),
    smcsAppStatus("smcsAppStatus", "应用统计上报"),
    smcsDevice("smcsDevice", "安全卡上报");

    private String type;

    private String name;

    SmcsTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in order and compares each key exactly and case-sensitively. Null, empty and
     * unknown keys all return null; for example "smcsApp" gives smcsApp but "SMCSAPP" gives null.
     */
    public static SmcsTypeEnum getAppendEnumByValue(String type){
        if (StringUtils.isEmpty(type)) {
            return null;
        }
        SmcsTypeEnum[] smcsTypeEnums = SmcsTypeEnum.values();
        for (SmcsTypeEnum smcsTypeEnum : smcsTypeEnums) {
            if (smcsTypeEnum.getType().equals(type)) {
                return smcsTypeEnum;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so this changes the key seen by every caller and
     * by later getAppendEnumByValue lookups.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
