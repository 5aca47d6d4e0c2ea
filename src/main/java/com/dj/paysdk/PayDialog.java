/*
 * Builds and shows a payment-method chooser dialog for one order, and turns each tap into a
 * payment call. The constructor inflates the layout and looks up every view once. initView then
 * stores the OrderInfo and runs initdialog, which fills in the goods text, sizes every view from
 * the screen width, arranges the six method tiles by price in showItem, shows the dialog and only
 * then attaches the listeners. Close requests and payments report through the Handler passed in.
 * All tiles share one tap throttle through the static DJPay.TIMEPAY timestamp, and exit()
 * dismisses the dialog.
 */
package com.dj.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.bean.OrderInfo;
import com.dj.pay.HandlerStatus;
import com.dj.pay.WebPay;
import com.dj.pay.base.AlipayPay;
import com.dj.pay.base.SmsPay;
import com.dj.pay.base.WeiXinPay;
import com.raldevel.szp.R;

/**
 * 支付方式选择对话框
 */
public class PayDialog {
	private Handler handler;
	private OrderInfo oi;
	public String tn;
	private Dialog dialog;
	private final View view;
	private TextView goodsNameTV, goodsgiveGoldTV, goodsRemarkTV,paydialogKefu;
	private ImageView paydialogTitle;
	private Button closeTextView, helpTextView;
	private LinearLayout goodsLayout,paymentLayout,linearLayoutTop, linearLayoutBottom, smsLinearLayout, apLinearLayout,unionLinearLayout, wxLinearLayout,cardLinearLayout, telLinearLayout;
	private RelativeLayout titLayout, smslayout, aplayout, wxlayout, unionlayout, cardlayout, tellayout;
	private View smsView, apView, unionView, wxView, cardView, telView;
	
	private ImageView smsImage,apImage,wxImage,unionImage,cardImage,telTagImage;
	private Activity activity;
	private int screenW, screenH;

	/**
	 * The Context must be an Activity: it is cast here and later used to start activities and show
	 * toasts, so any other Context fails with ClassCastException. Each tile view holds its own
	 * item_layout and item_iv ids, so those are looked up through that tile rather than the root
	 * view, and only the icon resource differs between tiles.
	 */
	public PayDialog(Context activity, Handler handler) {
		this.handler = handler;
		this.activity = (Activity) activity;
		view = LayoutInflater.from(activity).inflate(R.layout.paydialog, null);
		// Only the real width is read. With the fixed screenH below, every size in initdialog
		// scales with width alone: a 1080 px wide screen gives name text of 1080*32/1280 = 27 px.
		screenW = activity.getResources().getDisplayMetrics().widthPixels;
		//手动定义了一个尺寸 然后计算器实际尺寸 
		screenH = 1280;
		titLayout = (RelativeLayout) view.findViewById(R.id.paydialog_titlayout);
		goodsLayout=(LinearLayout) view.findViewById(R.id.linearLayout_goods);
		closeTextView = (Button) view.findViewById(R.id.paydialog_closetv);
		helpTextView = (Button) view.findViewById(R.id.paydialog_helptv);
		goodsNameTV = (TextView) view.findViewById(R.id.goods_name);
		goodsgiveGoldTV = (TextView) view.findViewById(R.id.goods_givegold);
		goodsRemarkTV = (TextView) view.findViewById(R.id.goods_remark);
		dialog = new Dialog(activity, R.style.MyDialog);
		paydialogTitle = (ImageView) view.findViewById(R.id.paydialog_title);
		paymentLayout= (LinearLayout) view.findViewById(R.id.payment_layout);
		paydialogKefu=(TextView) view.findViewById(R.id.paydialog_kefu);
		linearLayoutTop = (LinearLayout) view.findViewById(R.id.linearLayout_top);
		linearLayoutBottom = (LinearLayout) view.findViewById(R.id.linearLayout_bottom);
		smsLinearLayout = (LinearLayout) view.findViewById(R.id.sms_layout);
		apLinearLayout = (LinearLayout) view.findViewById(R.id.ap_layout);
		unionLinearLayout = (LinearLayout) view.findViewById(R.id.union_layout);
		wxLinearLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
		cardLinearLayout = (LinearLayout) view.findViewById(R.id.card_layout);
		telLinearLayout = (LinearLayout) view.findViewById(R.id.tel_layout);
		smsView = view.findViewById(R.id.sms_pay);
		apView = view.findViewById(R.id.ap_pay);
		unionView = view.findViewById(R.id.union_pay);
		wxView = view.findViewById(R.id.wx_pay);
		cardView = view.findViewById(R.id.card_pay);
		telView = view.findViewById(R.id.tel_pay);
		smslayout = (RelativeLayout) smsView.findViewById(R.id.item_layout);
		smsImage = (ImageView) smsView.findViewById(R.id.item_iv);
		smsImage.setBackgroundResource(R.drawable.pay_14);
		aplayout = (RelativeLayout) apView.findViewById(R.id.item_layout);
		apImage= (ImageView) apView.findViewById(R.id.item_iv);
		apImage.setBackgroundResource(R.drawable.pay_11);
		wxlayout = (RelativeLayout) wxView.findViewById(R.id.item_layout);
		wxImage= (ImageView) wxView.findViewById(R.id.item_iv);
		wxImage.setBackgroundResource(R.drawable.wx_icon);
		unionlayout = (RelativeLayout) unionView.findViewById(R.id.item_layout);
		unionImage= (ImageView) unionView.findViewById(R.id.item_iv);
		unionImage.setBackgroundResource(R.drawable.pay_08);
		cardlayout = (RelativeLayout) cardView.findViewById(R.id.item_layout);
		cardImage= (ImageView) cardView.findViewById(R.id.item_iv);
		cardImage.setBackgroundResource(R.drawable.card);
		tellayout = (RelativeLayout) telView.findViewById(R.id.item_layout);
		telTagImage= (ImageView) telView.findViewById(R.id.item_iv);
		telTagImage.setBackgroundResource(R.drawable.card2);
	}

	/**
	 * Must run after oi is set, which initView does, because every part of the dialog reads the
	 * order.
	 */
	private void initdialog() {
		// 计算价格
		String price="";
		// getPrice() is treated as hundredths of the shown amount. Values under 100, or not a
		// whole multiple of 100, are shown as a float; others are shown as an integer. For example
		// 650 gives "6.5", 5 gives "0.05" and 600 gives "6", while 0 takes this branch and gives
		// "0.0".
		if (oi.getPrice()<100 || oi.getPrice()%100!=0) {
			float temp= (float) oi.getPrice()/ 100;
			price = String.valueOf(temp);
		}else {
			int temp=oi.getPrice()/100;
			price = String.valueOf(temp);
		}
		//显示商品名称
		goodsNameTV.setText(String.format(activity.getResources().getString(R.string.goods_name), oi.getTradeName()) + 
				String.format(activity.getResources().getString(R.string.goods_price), price));
		//显示赠送游戏币或者赠品
		goodsgiveGoldTV.setText(oi.getRemarkDesc());
		//显示备注
		goodsRemarkTV.setText(oi.getRemark());
		//设置各项文字大小
		goodsNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 32 / screenH);
		goodsgiveGoldTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 26 / screenH);
		goodsRemarkTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 26 / screenH);
		//设置标题高度
		RelativeLayout.LayoutParams titParams = (RelativeLayout.LayoutParams) titLayout.getLayoutParams();
		// All sizes here use integer division and round down: at width 1080 the title bar is
		// 1080*60/1280 = 50 px (50.625 truncated).
		titParams.height = screenW * 60 / screenH;
		titLayout.setLayoutParams(titParams);
		//设置标题大小
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) paydialogTitle.getLayoutParams();
		titleParams.width = screenW * 171 / screenH;
		titleParams.height = screenW * 46 / screenH;
		paydialogTitle.setLayoutParams(titleParams);
		//设置关闭按钮大小
		RelativeLayout.LayoutParams lp_close = (RelativeLayout.LayoutParams) closeTextView.getLayoutParams();
		lp_close.width = screenW * 45 / screenH;
		lp_close.height = screenW * 45 / screenH;
		closeTextView.setLayoutParams(lp_close);
		//设置帮助按钮大小
		RelativeLayout.LayoutParams lp_help = (RelativeLayout.LayoutParams) helpTextView.getLayoutParams();
		lp_help.width = screenW * 40 / screenH;
		lp_help.height = screenW * 40 / screenH;
		helpTextView.setLayoutParams(lp_help);
		//设置客服位置
		RelativeLayout.LayoutParams lp_kefu = (RelativeLayout.LayoutParams) paydialogKefu.getLayoutParams();
		lp_kefu.topMargin=screenW*20/screenH;
		lp_kefu.rightMargin=screenW*60/screenH;
		paydialogKefu.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 22 / screenH);
		paydialogKefu.setLayoutParams(lp_kefu);
		//设置支付方式顶部距离
		RelativeLayout.LayoutParams paymentParams = (RelativeLayout.LayoutParams) paymentLayout.getLayoutParams();
		paymentParams.topMargin=screenW*160/screenH;
		paymentLayout.setLayoutParams(paymentParams);
		//设置商品相关信息顶部距离
		if (oi.getRemarkDesc().equals("") && oi.getRemark().equals("")) {
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) goodsLayout.getLayoutParams();
			lp1.topMargin=screenW*40/screenH;
			goodsLayout.setLayoutParams(lp1);
		}else {
			//只显示赠送信息
			if(oi.getRemark().equals("")){
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) goodsLayout.getLayoutParams();
				lp1.topMargin=screenW*25/screenH;
				goodsLayout.setLayoutParams(lp1);
				goodsgiveGoldTV.setVisibility(View.VISIBLE);
			}else {
				//如果赠送信息为空
				if (oi.getRemarkDesc().equals("")) {
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) goodsLayout.getLayoutParams();
					lp1.topMargin=screenW*25/screenH;
					goodsLayout.setLayoutParams(lp1);
					goodsRemarkTV.setVisibility(View.VISIBLE);
				}else {
					goodsgiveGoldTV.setVisibility(View.VISIBLE);
					goodsRemarkTV.setVisibility(View.VISIBLE);
				}
			}
		}
		//设置支付方式按钮大小
		int itemHeight=screenW*120/screenH;
		int itemWidth=screenW*226/screenH;
		RelativeLayout.LayoutParams smsParams = (RelativeLayout.LayoutParams) smslayout.getLayoutParams();
		smsParams.height = itemHeight;
		smsParams.width=itemWidth;
		smslayout.setLayoutParams(smsParams);
		RelativeLayout.LayoutParams apParams = (RelativeLayout.LayoutParams) aplayout.getLayoutParams();
		apParams.height = itemHeight;
		apParams.width=itemWidth;
		aplayout.setLayoutParams(apParams);
		RelativeLayout.LayoutParams wxParams = (RelativeLayout.LayoutParams) wxlayout.getLayoutParams();
		wxParams.height = itemHeight;
		wxParams.width=itemWidth;
		wxlayout.setLayoutParams(wxParams);
		RelativeLayout.LayoutParams unionParams = (RelativeLayout.LayoutParams) unionlayout.getLayoutParams();
		unionParams.height = itemHeight;
		unionParams.width=itemWidth;
		unionlayout.setLayoutParams(unionParams);
		RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardlayout.getLayoutParams();
		cardParams.height = itemHeight;
		cardParams.width=itemWidth;
		cardlayout.setLayoutParams(cardParams);
		RelativeLayout.LayoutParams telParams = (RelativeLayout.LayoutParams) tellayout.getLayoutParams();
		telParams.height = itemHeight;
		telParams.width=itemWidth;
		tellayout.setLayoutParams(telParams);
		
		// The content and window size are set before show(), so the dialog first appears at its
		// final size.
		dialog.setContentView(view);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog window uses the same scaled units: at width 1080 it is 1080*745/1280 = 628 by
		// 1080*491/1280 = 414 px.
		layoutParams.width = screenW * 745 / screenH;
		layoutParams.height = screenW * 491 / screenH;
		dialogWindow.setAttributes(layoutParams);
		// The tiles are arranged by price before show(), so the dialog never appears with a
		// different tile order.
		showItem(layoutParams);
		//对话框不可取消
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Listeners are attached only after show(). Because setOnClickListener keeps one listener
		// per view, calling initdialog again replaces them rather than stacking more.
		setListener();
	}

	/**
	 * Only dismisses the dialog. Neither the close button nor any tile calls this, so the dialog
	 * stays up until something else does.
	 */
	public void exit() {
		dialog.dismiss();
	}

	/**
	 * The entry point after construction: it stores the order, then builds and shows the dialog. A
	 * second call reuses the same views and the same Dialog.
	 */
	public void initView(OrderInfo oi) {
		this.oi = oi;
		initdialog();
	}

	/**
	 * Both rows are emptied first, so repeated calls re-add the six tile layouts instead of
	 * appending more. The top row is always apLinearLayout, wxLinearLayout and unionLinearLayout.
	 * The bottom row depends on the price in hundredths. For 1 to 600, the tel tile is hidden. Up
	 * to 50000, which also covers zero or negative prices, the sms tile is hidden. Above 50000,
	 * both are hidden. Each hidden tile is placed last, and INVISIBLE (not GONE) keeps its slot,
	 * so the row spacing stays the same. For example 3000 takes the middle branch and leaves card
	 * and tel visible.
	 */
	private void showItem(WindowManager.LayoutParams layoutParams) {
		linearLayoutTop.removeAllViews();
		linearLayoutBottom.removeAllViews();
		int price = oi.getPrice();
		if (price > 0 && price <= 600) {
			// 0.01-6元
			linearLayoutTop.addView(apLinearLayout);
			linearLayoutTop.addView(wxLinearLayout);
			linearLayoutTop.addView(unionLinearLayout);
			linearLayoutBottom.addView(cardLinearLayout);
			linearLayoutBottom.addView(smsLinearLayout);
			linearLayoutBottom.addView(telLinearLayout);
			telView.setVisibility(View.INVISIBLE);
		} else if (price <= 50000) {
			// 不超过500元
			linearLayoutTop.addView(apLinearLayout);
			linearLayoutTop.addView(wxLinearLayout);
			linearLayoutTop.addView(unionLinearLayout);
			linearLayoutBottom.addView(cardLinearLayout);
			linearLayoutBottom.addView(telLinearLayout);
			linearLayoutBottom.addView(smsLinearLayout);
			smsView.setVisibility(View.INVISIBLE);
		} else {
			
			linearLayoutTop.addView(apLinearLayout);
			linearLayoutTop.addView(wxLinearLayout);
			linearLayoutTop.addView(unionLinearLayout);
			linearLayoutBottom.addView(cardLinearLayout);
			linearLayoutBottom.addView(telLinearLayout);
			linearLayoutBottom.addView(smsLinearLayout);
			telView.setVisibility(View.INVISIBLE);
			smsView.setVisibility(View.INVISIBLE);
		}
	}

	protected void setListener() {
		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only posts PAY_DIALOG_CLOSE; this listener does not dismiss the dialog itself.
				handler.sendEmptyMessage(HandlerStatus.PAY_DIALOG_CLOSE);
			}
		});
		helpTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WebHelpActivity reads the url extra and loads that page.
				Intent i=new Intent(activity, WebHelpActivity.class);
				i.putExtra("url", "https://payhelp.example:9102/index.php?m=Pay&a=hellper");
				activity.startActivity(i);
			}
		});
		smslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The throttle check guards the whole if/else below. DJPay.TIMEPAY is therefore
				// updated even when only the toast is shown for DJPay.operators == 0, and every
				// tile then waits 3 s.
				if(!timeCount())
				if(DJPay.operators==0){
					Toast.makeText(activity, "您的手机无手机卡，请选用其它支付方式充值", Toast.LENGTH_SHORT).show();
				}else {
					new SmsPay(oi).pay(activity, handler);
				}
			}
		});
		aplayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!timeCount())
				new AlipayPay(oi).pay(activity, handler);
			}
		});
		wxlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!timeCount())
				new WeiXinPay(oi).pay(activity, handler);
			}
		});
		unionlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!timeCount()){
					// setPayment changes the shared oi before WebPay is built from it. The code
					// written by the last tapped web tile (102, 103 or 109) stays on the order
					// afterwards.
					oi.setPayment(102);
					new WebPay(oi).toWebPay(activity, handler);
				}
			}
		});
		cardlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!timeCount()){
					oi.setPayment(103);
					new WebPay(oi).toWebPay(activity, handler);
				}
			}
		});
		tellayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!timeCount()){
					oi.setPayment(109);
					new WebPay(oi).toWebPay(activity, handler);
				}
		}
		});
	}
	
	// 距上次支付点击不足3秒时返回true，否则记录本次时间
	private boolean timeCount(){
		// The timestamp is static on DJPay, so the 3 s window covers all tiles of all dialogs, and
		// rejected taps do not move it. For example, after a tap accepted at t, a tap at t+2000 is
		// ignored, while one at t+3500 is accepted and becomes the new stamp.
		long time=System.currentTimeMillis();
		if (time-DJPay.TIMEPAY<3000) {
			return true;
		}
		DJPay.TIMEPAY=time;
		return false;
	}
}
