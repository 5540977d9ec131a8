package cn.galvizo.main;

import android.content.Intent;
import android.view.View;

import cn.galvizo.eresearch.app.android.R;

/** Buttons of the avatar popup: take a photo or pick one; the result is cropped in onActivityResult. */
class MenuClickListener implements View.OnClickListener {
    final CStock stock;

    MenuClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        if (stock.popup != null) {
            stock.popup.dismiss();
        }
        if (v.getId() == R.id.btn_take_photo) {
            stock.takePhoto();
        } else if (v.getId() == R.id.btn_pick_photo) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            stock.startActivityForResult(intent, stock.requestPickCode);
        }
    }
}
