/*
 * Runnable that clears the CStock quote cache each time it runs.
 */
package cn.galvizo.main;

/**clear the quote cache */
class CStockTaskRunnable implements Runnable
{
	@Override
	public void run()  
	{
		this.stock.clearQuoteCache();
		return;
	}
	final CStock stock;
	CStockTaskRunnable(CStock s)
	{
		super();
		stock = s;
	}
};
