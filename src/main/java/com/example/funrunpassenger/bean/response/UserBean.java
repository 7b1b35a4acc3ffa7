/*
 * User profile that UserStorage saves and loads field by field, and that Validator inspects to
 * decide whether a user is logged in. Getters return the fields as set, with three exceptions.
 * getName substitutes a default nickname for an empty or null name. getStringSex and
 * getStringAuth_time render values for display.
 */
package com.example.funrunpassenger.bean.response;

/**
 * 用户信息
 */
public class UserBean {
	private int id;//用户id
	private String name;//用户昵称
	private String birthday;//用户生日
	private int sex;//性别
	private String person_sign;//个人签名
	private String mobile;//账号
	private int auth_time;//认证时间
	private String auth;//认证商户
	private String avatar_url;//用户头像url
	
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setPerson_sign(String person_sign) {
		this.person_sign = person_sign;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setAuth_time(int auth_time) {
		this.auth_time = auth_time;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	
	public int getId() {
		return id;
	}
	/**
	 * Returns the stored name, or a fixed default nickname when the name is null or empty.
	 * UserStorage.saveUser persists this result, so a saved name is never empty.
	 */
	public String getName() {
		String userName = "";
		if(name != null && !name.equals("")){
			userName = name;
		} else {
			userName = "小乘用户";
		}
		return userName;
	}
	public String getBirthday() {
		return birthday;
	}
	public int getSex() {
		return sex;
	}
	/**
	 * Maps 1 to male, 2 to female, 3 to undisclosed, and every other value, including the default
	 * 0, to unknown.
	 */
	public String getStringSex() {
		String sexString = "";
		switch(sex) {
		case 1:
			sexString = "男";
			break;
		case 2:
			sexString = "女";
			break;
		case 3:
			sexString = "保密";
			break;
		default:
			sexString = "未知";
			break;
		}
		return sexString;
	}
	public String getPerson_sign() {
		return person_sign;
	}
	public String getMobile() {
		return mobile;
	}
	public int getAuth_time() {
		return auth_time;
	}
	/**
	 * Concatenating with an empty string gives the decimal text of the number, so an unset value
	 * of 0 becomes "0".
	 */
	public String getStringAuth_time() {
		return "" + auth_time;
	}
	public String getAuth() {
		return auth;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	/**
	 * Prints the raw name field, so an empty name appears empty here rather than as the default
	 * nickname that getName returns.
	 */
	@Override
	public String toString() {
		return "UserBean{" +
				"id=" + id +
				", name='" + name + '\'' +
				", birthday='" + birthday + '\'' +
				", sex=" + sex +
				", person_sign='" + person_sign + '\'' +
				", mobile='" + mobile + '\'' +
				", auth_time=" + auth_time +
				", auth='" + auth + '\'' +
				", avatar_url='" + avatar_url + '\'' +
				'}';
	}
}
