/*
 * Holds a credit name, a point count and a signed flag read from JSON; signed is true only when
 * "sign" equals 1, so a missing key (read as 0) gives false.
 */
package unnamed;

import org.json.JSONObject;

public class CreditInfo {
	private String creditName;
	private int point;
	private boolean signed;
	public CreditInfo(){}
	public CreditInfo(JSONObject json){
		creditName=json.optString("creditname");
		point=json.optInt("point");
		signed=json.optInt("sign")==1;
	}
	public int getPoint(){
		return point;
	}
	public String getCreditName(){
		return creditName;
	}
	public boolean isSigned(){
		return signed;
	}
}
