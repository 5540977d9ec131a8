package cn.galvizo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.callback.ViewStateHandler;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;

/**
 * The block manager: puts the screens (blocks) into the activity's window. A frame layout holds
 * the title bar, the menu bar and the container R.id.frame that shows one block at a time. The
 * screens form a stack through CBlock.m_blockBack.
 */
public class AppContext {

	/** The one live manager. */
	public static AppContext instance;
	public static int infoVersion = 0;
	public static int rollInfoVersion = 0;
	public static int marketSetting = 0;
	/** Layout of the block a widget or shortcut asks for. */
	public static int lastLayoutId = 0;

	/** The block on screen. */
	public CBlock currentBlock;
	/** The root block of the current stack (a block pushed without back link). */
	public CBlock mainBlock;
	/** The block whose title follows goods changes (the one on screen). */
	public CBlock titleBlock;
	/** Receiver of the search dialog's input: the block on screen. */
	public CBlock inputListener;
	/** A grid that asked to be refreshed after the watch list sync. */
	public ViewStateHandler viewHandler;

	private final Activity firstActivity;
	private int frameLayoutId = 0;
	/** The view put into the frame for the block on screen (the frame's title bar, menu bar and ticker stay). */
	private View blockView;

	public AppContext(Activity activity) {
		firstActivity = activity;
		instance = this;
		AppGlobal.context = activity.getApplicationContext();
	}

	/** The live CStock: the manager outlives an activity that is finished and started again. */
	private Activity activity() {
		return CStock.instance != null ? CStock.instance : firstActivity;
	}

	/** Shows frameLayout as the window content and the block of blockLayout in it. */
	public View createBlockInFrame(int frameLayout, int blockLayout, int viewId) {
		activity().setContentView(frameLayout);
		frameLayoutId = frameLayout;
		View v = inflateBlock(blockLayout, viewId);
		if (v instanceof CBlock) {
			mainBlock = (CBlock) v;
		}
		return v;
	}

	/**
	 * Inflates layout into the frame in place of what it showed and returns its view viewId. The
	 * block becomes current only through pushBlock.
	 */
	public View createBlock(int layout, int viewId) {
		// The welcome's frame has no menu bar and ticker: the screens after it get the full frame.
		if (activity().findViewById(R.id.frame) == null || frameLayoutId == R.layout.cstock_frame_nomenuscroll) {
			return createBlockInFrame(R.layout.cstock_frame, layout, viewId);
		}
		return inflateBlock(layout, viewId);
	}

	private View inflateBlock(int layout, int viewId) {
		ViewGroup frame = (ViewGroup) activity().findViewById(R.id.frame);
		View root = LayoutInflater.from(activity()).inflate(layout, frame, false);
		frame.removeView(blockView);
		frame.addView(root);
		blockView = root;
		View v = root.getId() == viewId ? root : root.findViewById(viewId);
		if (v instanceof CBlock) {
			CBlock block = (CBlock) v;
			block.SetLayoutId(layout);
			block.SetFrameLayoutId(frameLayoutId);
			inputListener = block;
		}
		return v;
	}

	public View switchBlock(int layout, int viewId) {
		return createBlock(layout, viewId);
	}

	public View switchBlock(int layout, int viewId, int orientation) {
		activity().setRequestedOrientation(orientation);
		return createBlock(layout, viewId);
	}

	/** Makes the block current: the old one stops, the new one is shown, set up and asked for data. */
	public void pushBlock(CBlock block) {
		if (block == null) {
			return;
		}
		CBlock old = currentBlock;
		if (old != null && old != block) {
			old.BeforeDelete();
			// The bar as old leaves it, for show when goBack returns to it: hidden on a page opened without it.
			View bar = activity().findViewById(R.id.c_menubar);
			if (bar != null) {
				old.setTag(R.id.c_menubar, bar.getVisibility());
			}
		}
		show(block);
		if (block.m_blockBack == null) {
			mainBlock = block;
		}
		block.InitBlock();
		block.RequestData();
	}

	private void show(CBlock block) {
		if (block.getFrameLayoutId() != 0 && block.getFrameLayoutId() != frameLayoutId) {
			activity().setContentView(block.getFrameLayoutId());
			frameLayoutId = block.getFrameLayoutId();
		}
		ViewGroup frame = (ViewGroup) activity().findViewById(R.id.frame);
		// The view that was put into a frame: the block or the root of its layout.
		View top = block;
		while (top.getParent() instanceof View && ((View) top.getParent()).getId() != R.id.frame) {
			top = (View) top.getParent();
		}
		if (frame != null && top.getParent() != frame) {
			if (top.getParent() instanceof ViewGroup) {
				((ViewGroup) top.getParent()).removeView(top);
			}
			frame.removeView(blockView);
			frame.addView(top);
			blockView = top;
		}
		if (frame != null) {
			// As in a new frame: the title bar, menu bar and ticker that an earlier block hid show again,
			// except a menu bar that this block had hidden when it was left.
			for (int i = 0; i < frame.getChildCount(); i++) {
				View child = frame.getChildAt(i);
				Object kept = child.getId() == R.id.c_menubar ? block.getTag(R.id.c_menubar) : null;
				child.setVisibility(kept != null ? (Integer) kept : View.VISIBLE);
			}
		}
		currentBlock = block;
		titleBlock = block;
		inputListener = block;
	}

	/** Closes the block on screen and shows the one it came from; home when there is none. */
	public void goBack() {
		CBlock cur = currentBlock;
		if (cur == null) {
			return;
		}
		CBlock back = cur.m_blockBack;
		if (back == null) {
			returnHome();
			return;
		}
		cur.OnDestroy();
		currentBlock = null;
		// Shown again as CBlock.OnReSume and CBlockGrid.OnReSume show a block created again: a grid
		// takes the columns the settings now hold; InitBlock builds the block's own menu bar as on a
		// first show, into this window's bar (cur.OnDestroy emptied it; a turned device or a new
		// activity has another), and the item it had is selected again.
		int item = back.m_selectedMenuItem;
		if (back instanceof CBlockGrid) {
			((CBlockGrid) back).reloadGrid();
		}
		back.setM_MenuBar(null);
		pushBlock(back);
		back.ReSetMenuBar(item);
	}

	public void reload() {
		goBack();
	}

	public void showCurrentBlock() {
		goBack();
	}

	/** Drops the stack and shows the home screen. */
	public void returnHome() {
		CBlock old = currentBlock;
		if (old == null) {
			return;
		}
		old.OnHomePage();
		if (currentBlock != old) {
			old.OnDestroy();
			// old.OnDestroy emptied the menu bar that the home has just built
			currentBlock.SetMenuBar();
		}
	}
}
