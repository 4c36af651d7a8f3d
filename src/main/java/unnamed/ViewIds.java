/*
 * Holds fixed integer identifiers in two groups as public constants. Each is a blank final
 * assigned once in the static initializer, and a few, such as light and icon_only, are assigned
 * out of declaration order.
 */
package unnamed;

public final class ViewIds
{
	public static final int adjust_height;
	public static final int adjust_width;
	public static final int auto;
	public static final int dark;
	public static final int hybrid;
	public static final int icon_only;
	public static final int light;
	public static final int none;
	public static final int normal;
	public static final int satellite;
	public static final int standard;
	public static final int terrain;
	public static final int wide;
	
    public static final int resizableLayout;
    public static final int animatedLayout;
    public static final int topborder;
    public static final int bottomborder;
    public static final int leftborder;
    public static final int rightborder;
    public static final int webview;
    public static final int close;
	
	/**
	 * Java requires each blank final here to be assigned exactly once, so adding a field means
	 * adding its assignment. Order inside the block does not matter, because no assignment reads
	 * another field.
	 */
	static
	{
		adjust_height         = 2131558419;
		adjust_width          = 2131558420;
		auto                  = 2131558432;
		none                  = 2131558418;
        normal                = 2131558405;
		dark                  = 2131558433;
		hybrid                = 2131558421;
		satellite             = 2131558422;
		standard              = 2131558430;
		terrain               = 2131558423;
		wide                  = 2131558431;
		
        resizableLayout       = 2131559048;
        animatedLayout        = 2131559049;
        topborder             = 2131559050;
        bottomborder          = 2131559051;
        leftborder            = 2131559052;
        rightborder           = 2131559053;
        webview               = 2131559054;
        close                 = 2131559055;	    
	    
		light                 = 2131558434;
		icon_only             = 2131558429;
		
	}
}
