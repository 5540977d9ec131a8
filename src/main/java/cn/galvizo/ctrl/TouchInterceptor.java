package cn.galvizo.ctrl;

/**
 * Asked by ymViewPager before it intercepts a touch: true means the pager leaves the touch to its
 * child.
 */
public interface TouchInterceptor {
	boolean intercept();
}
