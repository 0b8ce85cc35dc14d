/*
 * Lets the user edit one TextBlock's text and style, then returns the edited block to the caller
 * as the activity result. The block arrives in a bundle under EXTRA_BLOCK, saved state taking
 * priority, and is replaced by a copy when a font result comes back. loadTypeface builds the base
 * typeface, then applyTextStyle layers bold, italic, underline, strike and alignment from the
 * block's flags onto the EditText and refreshes the buttons. Views are looked up through a
 * per-activity cache.
 */
package com.solsabex.app2.common

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.nativead.NativeAdView
import com.SolsaBex.APP2.R

import app.textedit.fonts.FontListViewModel
import app.textedit.fonts.FontRequester
import app.textedit.fonts.ObserverCallback
import app.textedit.fonts.ObserverCallback2
import app.textedit.fonts.TextEditClickListener
import app.textedit.fonts.TextStyleClickListener

import base.BaseActivity
import base.BaseViewModel

/**
 * Edits the text and the font style of a [TextBlock].
 */
class TextEditActivity : BaseActivity<BaseViewModel>() {

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * An id with no view returns null and is not cached, so the next call looks it up again.
     */
    fun findCachedView(@IdRes id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            val v = findViewById<View>(id)
            if (v == null) {
                return null
            }
            viewCache[id] = v
            return v
        }
        return view
    }

    lateinit var mTypeface: Typeface
    lateinit var textBlock: TextBlock
    /**
     * Delegates to the lateinit textBlock, so reading it before onCreate assigns a block throws.
     */
    var mTextBlock: TextBlock
        get() = textBlock
        set(value) { textBlock = value }

    lateinit var adView: NativeAdView

    /**
     * onCreate casts getViewModel to FontListViewModel, so this must keep returning that type.
     */
    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(this)[FontListViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1000 is read as a font pick; the class loader is set before
            // getParcelable so FontInfo can be unparceled, and a missing bundle or font leaves the
            // block unchanged.
            1000 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val clz = FontInfo::class.java
                    val bundle = data.getBundleExtra("EXTRA_BUNDLE_EXTRA_FONT")?.also {
                        it.classLoader = clz.classLoader
                    }
                    val font = bundle?.getParcelable<FontInfo>("EXTRA_FONT")
                    if (font != null) {
                        // copy keeps the text and swaps only the font; the typeface is then
                        // rebuilt so the editor shows it.
                        mTextBlock = mTextBlock.copy(mInfo = font)
                        loadTypeface()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        (findCachedView(R.id.edit_text) as EditText).apply {
            mTextBlock.mText = text.toString()
        }
        // The block travels inside a bundle so it is unparceled with the block's class loader.
        val list = Intent().putExtra("EXTRA_BUNDLE_EXTRA_BLOCK", Bundle(mTextBlock::class.java.classLoader).also {
            it.putParcelable("EXTRA_BLOCK", mTextBlock)
        })
            .putExtra("EXTRA_REFER", intent.getLongExtra("EXTRA_REFER", -1))
        setResult(RESULT_OK, list)
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_text_edit)

        adView = findViewById(R.id.ad)

        // Saved state wins over the launch intent; if neither holds a block, the non-null
        // assertion throws.
        mTextBlock = savedInstanceState?.getParcelable<TextBlock>("EXTRA_BLOCK")
            ?: intent.getBundleExtra("EXTRA_BUNDLE_EXTRA_BLOCK")?.also {
                it.classLoader = TextBlock::class.java.classLoader
            }?.getParcelable<TextBlock>("EXTRA_BLOCK")!!
        loadTypeface()
        (findCachedView(R.id.edit_text) as EditText).setText(mTextBlock.mText)
        (findCachedView(R.id.edit_text) as EditText).setHorizontallyScrolling(true)

        (findCachedView(R.id.font_type) as ImageView).setOnClickListener(
            TextEditClickListener(
                this,
                0
            )
        )
        (findCachedView(R.id.font_bold) as ImageView).setOnClickListener(
            TextStyleClickListener(
                this,
                0
            )
        )
        (findCachedView(R.id.font_ital) as ImageView).setOnClickListener(
            TextEditClickListener(
                this,
                1
            )
        )
        (findCachedView(R.id.font_undr) as ImageView).setOnClickListener(
            TextStyleClickListener(
                this,
                1
            )
        )
        (findCachedView(R.id.font_strk) as ImageView).setOnClickListener(
            TextEditClickListener(
                this,
                2
            )
        )
        (findCachedView(R.id.align_left) as ImageView).setOnClickListener(
            TextStyleClickListener(
                this,
                2
            )
        )
        (findCachedView(R.id.align_center) as ImageView).setOnClickListener(
            TextEditClickListener(
                this,
                3
            )
        )
        (findCachedView(R.id.align_right) as ImageView).setOnClickListener(
            TextStyleClickListener(
                this,
                3
            )
        )
        (findCachedView(R.id.edit_text) as EditText).apply {
            // The keyboard is requested only when the EditText actually takes focus.
            if (requestFocus()) {
                (context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    this,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }
        (getViewModel() as FontListViewModel).let {
            // Both observers are bound to this activity's lifecycle.
            it.pendingAd.observe(this, ObserverCallback(this))
            it.pendingIndex.observe(this, ObserverCallback2(this))
            it.loadOrShowAd()
        }
    }

    fun loadTypeface() {
        if (mTextBlock.mInfo.isDownloadable()) {
            // Downloadable fonts arrive asynchronously by their unchanged family name; a null
            // result leaves the current typeface and style as they were.
            FontRequester.getInstance().requestFont(this, mTextBlock.mInfo.family) {
                if (it != null) {
                    mTypeface = it
                    applyTextStyle()
                }
            }
        } else {
            // System families are created in NORMAL style; bold and italic are layered on in
            // applyTextStyle.
            mTypeface = Typeface.create(mTextBlock.mInfo.family, Typeface.NORMAL)
            applyTextStyle()
        }
    }

    /**
     * Requires mTypeface to be assigned first; loadTypeface calls this only after assigning one.
     */
    fun applyTextStyle() {
        (findCachedView(R.id.edit_text) as EditText).apply {
            this.typeface = Typeface.create(mTypeface, mTextBlock.mInfo.getTypefaceFlags())
        }
        (findCachedView(R.id.edit_text) as EditText).apply {
            // Passing the current paint flags in means only the underline and strike bits change.
            this.paintFlags =
                mTextBlock.mInfo.getPaintFlags(paintFlags)
        }
        (findCachedView(R.id.edit_text) as EditText).apply {
            // Right wins over center: with both bits set (32 and 64) the text is right-aligned,
            // and with neither it falls back to left.
            gravity = if (mTextBlock.mInfo.isAlignRight()) {
                Gravity.TOP or Gravity.RIGHT
            } else if (mTextBlock.mInfo.isAlignCenter()) {
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.TOP or Gravity.LEFT
            }
        }
        showStyleState()
    }

    /** Marks the style buttons whose style is on (their placeholders change colour when activated). */
    fun showStyleState() {
        val info = mTextBlock.mInfo
        findCachedView(R.id.font_bold)?.isActivated = info.isBold()
        findCachedView(R.id.font_ital)?.isActivated = info.isItalic()
        findCachedView(R.id.font_undr)?.isActivated = info.isUnderline()
        findCachedView(R.id.font_strk)?.isActivated = info.isStrikeThrough()
        // Follows the same precedence as the gravity in applyTextStyle, so exactly one alignment
        // button is active; with center and right both set, only align_right is.
        findCachedView(R.id.align_left)?.isActivated = !info.isAlignCenter() && !info.isAlignRight()
        findCachedView(R.id.align_center)?.isActivated = info.isAlignCenter() && !info.isAlignRight()
        findCachedView(R.id.align_right)?.isActivated = info.isAlignRight()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key onCreate reads first when the activity is recreated.
        outState.putParcelable("EXTRA_BLOCK", mTextBlock)
    }

    companion object {

        fun newIntent(context: Context, textBlock: TextBlock, refer: Long) = createIntent(context, textBlock, refer)

        /**
         * Uses the same bundle and keys that onCreate reads and that onBackPressed returns.
         */
        fun createIntent(context: Context, textBlock: TextBlock, refer: Long) =
            Intent(context, TextEditActivity::class.java)
                .putExtra("EXTRA_BUNDLE_EXTRA_BLOCK", Bundle(textBlock::class.java.classLoader).also {
                    it.putParcelable("EXTRA_BLOCK", textBlock)
                })
                .putExtra("EXTRA_REFER", refer)
    }
}
