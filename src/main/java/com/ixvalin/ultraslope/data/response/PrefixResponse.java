package com.ixvalin.ultraslope.data.response;

/**
 * One entry of the area-code list.
 */
public class PrefixResponse {

    /**
     * Country or region name.
     */
    private String name;

    /**
     * Dialling code, e.g. "+86".
     */
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
