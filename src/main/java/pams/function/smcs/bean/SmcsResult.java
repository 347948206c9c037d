/*
 * Result of a central-control call, decoded from JSON through its setters.
 */
package pams.function.smcs.bean;

/**
 * SmcsResult: 集中管控接口的返回结果，由JSON解析
 */
public class SmcsResult {

    // 结果码：1成功，0失败
    private String code;

    // 失败原因
    private String message;

    // 返回数据，如登录的token
    private String result;

    /**
     * A string, so success must be checked by comparing it with "1", not with a number.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
