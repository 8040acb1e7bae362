/*
 * Maps the six numeric response codes a server reply can carry to named constants, each pairing
 * the code with a message text, and getType turns a received number back into its constant.
 */
package cc.talrilin.guide.audition.requestApi;

public enum ResponseCode {
    successful(200, "请求成功"),
    authFailed(202,"登陆验证失败"),
    tokenInvalid(301,"token失效或者过期"),
    loginExpire(302,"登陆信息过期"),
    noAuth(401,"未授权"),
    serverErr(500,"服务器内部错误"),;
    int mKey;
    String mInfo;

    ResponseCode(int key,String msg){
        mKey=key;
        mInfo=msg;
    }
    public int getKey(){
        return mKey;
    }
    public String getMessage(){
        return mInfo;
    }
    /**
     * The lookup uses a fixed switch, not the constants' keys, so any new constant also needs a
     * case here. For example, 301 gives tokenInvalid, while 404 throws IllegalArgumentException,
     * so the result is never null.
     */
    public static ResponseCode getType(int code){
        ResponseCode responseCodeType=null;
        switch (code){
            case 200:
                responseCodeType=successful;
                break;
            case 202:
                responseCodeType=authFailed;
                break;
            case 301:
                responseCodeType=tokenInvalid;
                break;
            case 302:
                responseCodeType=loginExpire;
                break;
            case 401:
                responseCodeType=noAuth;
                break;
            case 500:
                responseCodeType=serverErr;
                break;
            default:
                throw new IllegalArgumentException("Can't find this err,and the code is:"+code);
        }
        return responseCodeType;
    }
}
