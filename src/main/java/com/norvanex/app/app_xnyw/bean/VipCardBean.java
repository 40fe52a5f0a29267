/*
 * Card option holding type, name, a BigDecimal price, a remark and an id.
 */
package com.norvanex.app.app_xnyw.bean;

import java.math.BigDecimal;

public class VipCardBean {

    public String type;
    public String name;
    public BigDecimal price;
    public String remark;
    public Integer id;


}
