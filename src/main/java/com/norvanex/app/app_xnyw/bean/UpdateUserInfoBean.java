/*
 * Profile fields for an update. Boxed types let unset numbers stay null rather than 0.
 */
package com.norvanex.app.app_xnyw.bean;

public class UpdateUserInfoBean {

    public Integer id;
    public String avatar;
    public String name;
    public Integer sex;
    public String birthday;
    public Integer grade;
    public String semester;
}
