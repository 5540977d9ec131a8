/*
 * Applies a watchlist operation's result. It stores resultMessage, clears the pending stock ids,
 * and rebuilds the list and content. It then reports true to the listener only when resultText is
 * exactly 执行成功, and false for any other text.
 */
package cn.galvizo.ui;

class ExecuteResultRunnable implements Runnable {
	final CBlockAddZXG block;
	private final String resultMessage;
	private final String resultText;

	ExecuteResultRunnable(CBlockAddZXG block, String resultMessage, String resultText) {
		this.block = block;
		this.resultMessage = resultMessage;
		this.resultText = resultText;
	}

	@Override
	public void run() 
	{
		block.applyToStore(resultMessage);
		block.stockIds.removeAllElements();
		block.refreshList();
		block.SetContentView();
		if (resultText.equals("执行成功")) {
			if (block.listener != null) {
				block.listener.onFinished(true);
			}
		} else {
			if (block.listener != null) {
				block.listener.onFinished(false);
			}
		}
	}
}
