/*
 * Share sheet that shows an optional banner image and one menu item per chosen share channel, with
 * the Builder turning a menu tap into a Umeng ShareAction. The Builder creates the dialog and
 * registers itself as its menu listener, and callers give it the channels, banner URL and share
 * content before calling show. On a tap, the dialog calls the listener and then dismisses.
 * Builder.onMenuClick then picks the Umeng platform, wraps a ShareImage or ShareWeb as a UMImage
 * or UMWeb, and starts the share.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.bean.ShareBase;
import com.norvanex.app.app_xnyw.bean.ShareImage;
import com.norvanex.app.app_xnyw.bean.ShareWeb;
import com.norvanex.app.app_xnyw.enums.ShareMediaEnum;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.List;

/**
 * 分享弹窗
 */
public class ShareDialog extends BaseDialog<ShareDialog> {

	private LinearLayout bannerLayout;

	private RelativeLayout bannerItem;

	private ImageView bannerItemImage;

	private LinearLayout menusLayout;

	private TextView cancelView;

	private final Context context;

	private String bannerImageUrl;

	/**
	 * Must be set before show, since setUiBeforShow loops over it without a null check. Its order
	 * sets the order of the menu items.
	 */
	private List<ShareMediaEnum> shareMedias;

	private OnMenuClickListener menuClickListener;

	/** 背景图 */
	private int backgroundRes;

	public ShareDialog(Context context) {
		super(context, true);

		this.context = context;
	}

	@Override
	public View onCreateView() {
		View view = View.inflate(getContext(), R.layout.dialog_share, null);

		bannerLayout = (LinearLayout) view.findViewById(R.id.m_share_banner);
		bannerItem = (RelativeLayout) view.findViewById(R.id.m_share_banner_item);
		bannerItemImage = (ImageView) view.findViewById(R.id.m_share_banner_item_image);
		menusLayout = (LinearLayout) view.findViewById(R.id.m_share_menus);
		cancelView = (TextView) view.findViewById(R.id.m_cancel);

		return view;
	}

	@Override
	public void setUiBeforShow() {
		// Only whether backgroundRes is positive counts here: any positive id swaps the window
		// background for the fixed drawable named on the next line.
		if(backgroundRes > 0){
			getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg_60000000);
		}

		if (!TextUtils.isEmpty(bannerImageUrl)) {
			Glide.with(getContext()).load(bannerImageUrl).into(bannerItemImage);
			bannerItem.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the banner's space in the layout when there is no
			// URL.
			bannerItem.setVisibility(View.INVISIBLE);
		}
		// Menu items are rebuilt from shareMedias each time this runs, so earlier items do not
		// pile up.
		menusLayout.removeAllViews();
		for (final ShareMediaEnum shareMedia : shareMedias) {
			View view = View.inflate(getContext(), R.layout.item_share_menu, null);

			// 菜单宽高
			int width = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_170_0PX);
			int height = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_176_0PX);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			view.setLayoutParams(params);
			ImageView menuIcon = (ImageView) view.findViewById(R.id.m_share_menu_icon);
			TextView menuText = (TextView) view.findViewById(R.id.m_share_menu_text);

			// 不同渠道的UI
			switch (shareMedia) {
			case WEIXIN:
				menuIcon.setImageResource(R.mipmap.ic_share_wechat);
				menuText.setText("微信好友");
				break;
			case WEIXIN_CIRCLE:
				menuIcon.setImageResource(R.mipmap.ic_share_wechat_circle);
				menuText.setText("朋友圈");
				break;
			case QQ:
				menuIcon.setImageResource(R.mipmap.ic_share_qq);
				menuText.setText("QQ");
				break;
			case QZONE:
				menuIcon.setImageResource(R.mipmap.ic_share_qzone);
				menuText.setText("QQ空间");
				break;
			}

			// 菜单点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so with the Builder the share call is made
					// while the sheet is still open.
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(shareMedia);
					}
					dismiss();
				}
			});
			menusLayout.addView(view);
		}
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 分享弹窗菜单点击事件回调接口
	 */
	public interface OnMenuClickListener {
		void onMenuClick(ShareMediaEnum shareMedia);
	}

	/**
	 * 设置分享弹窗头部图片Url
	 */
	public void setImageUrl(String imageUrl) {
		this.bannerImageUrl = imageUrl;
	}

	/**
	 * 设置分享弹窗需要分享的渠道
	 */
	public void setShareMedias(ShareMediaEnum... shareMedias) {
		// Arrays.asList wraps the varargs array, so the list is a fixed-size view backed by that
		// array.
		this.shareMedias = Arrays.asList(shareMedias);
	}

	/**
	 * 设置菜单点击事件监听
	 */
	public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	/** 设置背景图 */
	public void setBackgroundRes(@DrawableRes int backgroundRes){
		this.backgroundRes = backgroundRes;
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * ===============================
	 **************** Builder *******************
	 * ===============================
	 */
	public static class Builder implements OnMenuClickListener {
		/**
		 * The Builder owns this dialog and is registered as its menu listener, so each menu tap
		 * reaches onMenuClick below.
		 */
		protected ShareDialog	shareDialog;
		protected Context		context;
		protected List<ShareMediaEnum> shareMedias;
		protected ShareBase    shareBase;
		/**
		 * Read in each share callback; while it is null, those share events are dropped.
		 */
		protected OnShareListener shareListener;
		protected int           imageRes;

		public Builder(Context context) {
			shareDialog = new ShareDialog(context);
			shareDialog.setOnMenuClickListener(this);
			this.context = context;
		}

		public Builder setShareBase(ShareBase shareBase){
			this.shareBase = shareBase;
			return this;
		}

		/**
		 * Keeps its own list and forwards the same channels to the dialog, which builds its menu
		 * from them.
		 */
		public Builder setShareMedias(ShareMediaEnum... shareMedias){
			this.shareMedias = Arrays.asList(shareMedias);
			shareDialog.setShareMedias(shareMedias);
			return this;
		}

		public Builder setImageUrl(String imageUrl){
			shareDialog.setImageUrl(imageUrl);
			return this;
		}

		/**
		 * Passes the id to the dialog, where only a positive value matters, and also keeps it
		 * locally.
		 */
		public Builder setImageRes(@DrawableRes int imageRes){
			shareDialog.setBackgroundRes(imageRes);
			this.imageRes = imageRes;
			return this;
		}

		public void show(){
			shareDialog.show();
		}

		@Override
		public void onMenuClick(ShareMediaEnum shareMedia) {
			// The context given to the Builder must be an Activity, or this cast throws
			// ClassCastException.
			ShareAction shareAction = new ShareAction((Activity)context);
			switch (shareMedia){
				case WEIXIN:
					shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
					break;
				case WEIXIN_CIRCLE:
					shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case QQ:
					shareAction.setPlatform(SHARE_MEDIA.QQ);
					break;
				case QZONE:
					shareAction.setPlatform(SHARE_MEDIA.QZONE);
					break;
			}
			// Content other than a ShareImage or ShareWeb, including null, adds no media to the
			// action.
			if(shareBase instanceof ShareImage){
				ShareImage shareImage = (ShareImage)shareBase;
				UMImage umImage = new UMImage(context,shareImage.getImageUrl());

				// A thumbnail URL wins over a thumbnail resource. The resource is used only when
				// the URL is empty and the id is positive, and with neither the image gets no
				// thumb.
				if(!TextUtils.isEmpty(shareImage.getThumbUrl())){
					umImage.setThumb(new UMImage(context,shareImage.getThumbUrl()));
				} else if(shareImage.getThumbResource() > 0){
					umImage.setThumb(new UMImage(context,shareImage.getThumbResource()));
				}
				shareAction.withMedia(umImage);
			} else if(shareBase instanceof ShareWeb){
				ShareWeb shareWeb = (ShareWeb)shareBase;
				UMWeb umWeb = new UMWeb(shareWeb.getUrl());
				umWeb.setTitle(shareWeb.getTitle());
				umWeb.setDescription(shareWeb.getDescription());

				if (!TextUtils.isEmpty(shareWeb.getThumbUrl())) {
					umWeb.setThumb(new UMImage(context,shareWeb.getThumbUrl()));
				} else if (shareWeb.getThumbResource() > 0) {
					umWeb.setThumb(new UMImage(context,shareWeb.getThumbResource()));
				}
				shareAction.withMedia(umWeb);
			}
			// Each Umeng callback is forwarded without its platform or error argument, so the
			// listener learns only which stage was reached.
			shareAction.setCallback(new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {
					if(shareListener != null){
						shareListener.onStart();
					}
				}

				@Override
				public void onResult(SHARE_MEDIA share_media) {
					if(shareListener != null){
						shareListener.onResult();
					}
				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					if(shareListener != null){
						shareListener.onError();
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {
					if(shareListener != null){
						shareListener.onCancel();
					}
				}
			});
			shareAction.share();
		}
	}

	/**
	 * 分享回调接口
	 */
	public interface OnShareListener{
		void onStart();
		void onResult();
		void onError();
		void onCancel();
	}
}
