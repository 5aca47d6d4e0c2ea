// Stand-in for the WeChat SDK's BaseResp (billing is not rebuilt here): 0 paid, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
