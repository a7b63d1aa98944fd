/*
 * Purchase details that pay fills from the product and the stored role info.
 */
package com.s.plugin.platform.entity;

public class SPayInfo {

    public String productName;
    public int productPrice;
    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public int roleLevel;
}
