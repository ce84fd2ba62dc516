/*
 * Image preview screen for a document's page images that adds a menu to save the current picture
 * or open the document in ReadDocActivity. The static starter puts the position, picture list and
 * document into the intent. The open item reuses that same intent with ReadDocActivity as its
 * target, so the extras carry over.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.jp.knowledge.R;
import com.jp.knowledge.model.DocBean;

import java.util.ArrayList;

public class OpenDocActivity extends ImagePreviewActivity {

    /**
     * The range check also means an empty picture list never starts the screen, whatever position
     * is given.
     */
    public static void startActivity(Context context, int position, ArrayList<String> extraPics, DocBean doc) {
        if (position < 0 || position >= extraPics.size()) {
            // 图片下标有问题直接返回就行，不作处理
            return;
        }

        Intent intent = new Intent(context, OpenDocActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("extraPics", extraPics);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read_doc_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 点击了菜单键，返回true拦截
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            savePicture();
        } else if (id == R.id.open) {
            startActivity(getIntent().setClass(this, ReadDocActivity.class));
        } else if (id == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, including ids that match none of the branches.
        return true;
    }
}
