// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; registries serve only the later
// com.tencent.mm.opensdk): a request from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
