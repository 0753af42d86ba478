/*
 * Runs a jump-and-shoot zombie game as an Android activity built on the basket GameActivity.
 * onCreate sets up the GL surface, the loading screen, the hidden ad layout, sound, Tapjoy and
 * in-app billing. Later, onLogicThreadReady builds the ImpScene, inflates the menu, game, shop,
 * character and coin screens, and wires their buttons to this object. Screens change through
 * switchCurrentUI, and mView holds the current one; touch, key and click handlers branch on it.
 * ImpScene calls back through updateUI, onBloodPlus, onGameOver and updateScore to drive the HUD
 * and the trailer chain in onTrailerEnd, while money, scores and settings live in the
 * GamePreference singleton.
 */
package com.a1.game.vszombies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a1.game.act.ActGame;
import com.a1.game.dialog.MaskPanel;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.InputManager;
import com.doodlemobile.basket.audio.SoundManager;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.ui.trailer.TrailerController;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.IntegerCharSequence;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.featurescreen.FeatureScreen;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.doodlemobile.inapp.DoodleInAppPurchase;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.text.DecimalFormat;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves as its own UI inflater factory, key handler, button click and touch handler, trailer
 * factory, scene UIUpdate listener and Tapjoy notifier, so every callback below is dispatched to
 * this one instance.
 */
public class MainGame extends GameActivity implements ImpScene.UIUpdate,UIInflater.Factory,InputManager.IKeydownHandler,Button.IButtonClickHandler,Button.IButtonTouchEventHandler, TrailerInflater.Factory, TapjoyNotifier,TapjoyEarnedPointsNotifier,TapjoySpendPointsNotifier{
	/**
	 * Static and public; a new SoundManager is created on each onCreate, its sounds are loaded in
	 * onLogicThreadReady, and the lifecycle methods pause and resume it.
	 */
	public static SoundManager  soundmanager=null;
	/**
	 * Buttons are found in onLogicThreadReady and are null before it runs, which is why hideButton
	 * null-checks them.
	 */
	Button btn_jump;
	Button btn_fire; 
	Button btn_pause;
	Button btn_buy;
	Button btn_equip;
	UIView ui_game;
	UIView menu_game;
	UIView shop_game;
	UIView ui_actor;
	UIView ui_coins; 
	UIView overmenu;
	UIView pausemenu;
	/**
	 * Created in onLogicThreadReady; handlers that use scene assume it exists, and onPause catches
	 * the NullPointerException raised when it does not yet.
	 */
	ImpScene scene;
	DoodleShop mDoodleShop;
	ActGame game;
	/**
	 * Screen that shopbtn_back returns to; null falls back to menu_game. overmenu_store leaves it
	 * unchanged, so after a game it still holds the menu_game set by the play buttons.
	 */
	UIView last_ui=null;
	int game_times=0;
	HashMap<String,String> mGameTimesMap=new HashMap<String,String>();
	TextView game_score;
	TextView game_money;
	/**
	 * Pads scores to at least six digits, e.g. 1234 becomes 001234 and 1234567 stays 1234567; it
	 * is created in onLogicThreadReady, so formatting the best score before then fails.
	 */
	public DecimalFormat df;
	int gameTimes=0;
	/**
	 * Weapon constant of the highlighted shop row; buy and equip act on it, it indexes
	 * mDoodleShop.mWeapons, and initShopUI resets it to WEAPON_SHOTGUN.
	 */
	int mSelectWeapon;
	IntegerCharSequence scoreValue=new IntegerCharSequence("0000",7,true);
	public UIInflater	ui_inflater;
	public  int deltaX=0;
	/**
	 * Lets update call FeatureScreen.setInactiveThisTime once, on the first frame after loading
	 * ends.
	 */
	private boolean isFirstShowFeatureView = true;
	/**
	 * Passed both as the app id to requestTapjoyConnect and as the currency id to
	 * showOffersWithCurrencyID.
	 */
	public static final String CURRENCY_GOLD = "YOUR_TAPJOY_APP_ID";
	/**
	 * Trailer sets prepared against ui_game and menu_game; onBloodPlus, onGameOver and
	 * onTrailerEnd pick trailers from them by id.
	 */
	private TrailerSet ts_game,ts_menu;
	public MainGame(){
	}
	
	 /**
	  * Bound to the thread that constructs the activity. SHOW_ADVERTISEMENT is posted once from
	  * onCreate. The feature screen appears only if the player has never bought anything.
	  */
	 Handler mHandler = new Handler(){  
		 
	        @Override    
	        public void handleMessage(Message msg) {    
	             
	            if(msg.what == SHOW_ADVERTISEMENT){    
	            	if(!GamePreference.getInstance(MainGame.this).getBuyAnything()){
	                	FeatureScreen.SetOnFeatureScreen(MainGame.this, 10f);
	                }
	            }
	        }
	 };
	 
	 /**
	  * Message codes for mInAppHandler: buyCoin sends WHAT_DEAL_IN_APP with the coin amount in
	  * arg1, and WHAT_ON_COIN_PURCHASED carries the amount to credit the same way.
	  */
	 private static final int WHAT_DEAL_IN_APP = 19861202;
	 public static final int WHAT_ON_COIN_PURCHASED = 19861203;

	/**
	 * Together these gate SoundManager: it resumes only when the activity is both resumed and
	 * focused, and it pauses only once both flags are false.
	 */
	boolean windowfocus=false;
	boolean resumepause=false;
	/**
	 * mHandler and mInAppHandler both handle this code the same way, but onCreate posts it only to
	 * mHandler.
	 */
	private final int SHOW_ADVERTISEMENT = 108;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 TapjoyLog.enableLogging(true);
		 // The connection is requested before the notifier is set on the instance
		 // getTapjoyConnectInstance returns.
		 TapjoyConnect.requestTapjoyConnect(getApplicationContext(), CURRENCY_GOLD, "YOUR_TAPJOY_SECRET_KEY");
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
		setDebugMode(false);
		bSingleThreadMode=true;
		// Keeps the first loading screen up for at least this long; gamemenu_start and
		// gamemenu_store lower it to 100 before later loads.
		HWResourceManager.setMinumLoadingTime(5000);
		// Posts the feature screen request to mHandler 2000 ms later instead of showing it during
		// startup.
		mHandler.sendEmptyMessageDelayed(SHOW_ADVERTISEMENT, 2000);
		createGLSurfaceView(true);
		// The loading screen gets its own UIInflater because ui_inflater is only created later, on
		// the logic thread.
		UIInflater mUIInflater = new UIInflater(context, this);
		setLoading(new Loading(mUIInflater.inflate(context.getXmlResource(R.xml.ui_loading))));
		// Runs after createGLSurfaceView, so the hidden ad layout is added to the content view
		// after the GL surface.
		setupAdmob();
        DoodleMobileSettings.getInstance(this);
        DoodleMobileAnaylise.onCreate(this);
        // Only the manager is created here; sounds are loaded in onLogicThreadReady.
        soundmanager=new SoundManager(); 
        // Created here so setGameMenuMoreCoinsEnable, initShopUI and buyCoin can query
        // isBillingSupported later; onDestroy unbinds the service bound on the next line.
        mInAppPurchase = new DoodleInAppPurchase(this, mInAppHandler);
        mInAppPurchase.bindMarketService();
	}
	@Override
	public void onTouchEvent(MotionHelper event){
		// Raw touches steer the HUD only while playing: the game screen is shown and neither the
		// pause nor the game-over panel is visible. Positions are compared around 0, so positive x
		// is the fire side and negative x the jump side, both only for positive y; e.g. a finger
		// at (150, 40) presses fire and one at (-150, 40) presses jump.
		if(mView==ui_game&&!pausemenu.isVisible()&&!overmenu.isVisible()){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			// A second finger can press the other button while the first is held.
			case MotionEvent.ACTION_POINTER_DOWN:
				
					// getActionPointer picks the pointer that changed, so a second finger is
					// tested at its own position rather than the first finger's.
					if(event.getX(event.getActionPointer())>0&&event.getY(event.getActionPointer())>0){
						onButtonTouchDown(btn_fire);
					}
					if(event.getX(event.getActionPointer())<0&&event.getY(event.getActionPointer())>0){
						onButtonTouchDown(btn_jump);
					}
					
					break;
				
			case MotionEvent.ACTION_UP:
				// A primary-finger release at x below -200 and y below -100, e.g. (-300, -150),
				// acts as tapping pause.
				if(event.getX()<-200&&event.getY()<-100){
					onButtonTouchUp(btn_pause);
				}
			// ACTION_UP has no break and runs this case too, so lifting either the primary or a
			// secondary finger releases the button on that side.
			case MotionEvent.ACTION_POINTER_UP:		
					if(event.getX(event.getActionPointer())>0&&event.getY(event.getActionPointer())>0){
						onButtonTouchUp(btn_fire);
					}
					if(event.getX(event.getActionPointer())<0&&event.getY(event.getActionPointer())>0){
						onButtonTouchUp(btn_jump); 
					}
				break;

			default:
				break;
			}
			super.onTouchEvent(event);
		}
	}
	@Override
	public void onKeyEvent(KeyEvent ke) {
		int keycode = ke.getKeyCode();
		int action = ke.getAction();
		// Back steps one level out: in game it closes the pause panel, or leaves the game-over
		// panel for the menu, or else opens the pause panel; on the menu it finishes the activity;
		// shop and character screens go to the menu and the coin screen to the shop.
		if (action == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK) {
			// The ad layout is hidden on every back press; the pause branch below shows it again
			// for players who have never bought anything.
			dismissAdmob();
			if(mView==ui_game){
				if(pausemenu.isVisible()){
					scene.resume();
					pausemenu.setVisible(false);
				}else if(overmenu.isVisible()){
					// The best score label is rewritten before the menu is shown, since the run
					// just ended may have raised it.
					overmenu.setVisible(false);
					((TextView) menu_game.findViewById(R.id.gamemenu_bestscore)).setText(df.format(GamePreference.getInstance(this).getGameScore()));
					switchCurrentUI(menu_game,	null);
				}
				else if(!overmenu.isVisible()&&!pausemenu.isVisible()){
					// Sound icons are refreshed before the pause panel appears so its sound and
					// music buttons match the saved settings.
					updateSoundSetting();
			
					if(!GamePreference.getInstance(this).getBuyAnything()){
						showAdmob();
					}
					pausemenu.setVisible(true);
					scene.pause();
				}
			}
			else if(mView==menu_game){
				finish();
			}
			else if(mView==shop_game){
				switchCurrentUI(menu_game,	null);
			}
			else if(mView==ui_actor){
				switchCurrentUI(menu_game,	null);
			}
			else if(mView==ui_coins){
				switchCurrentUI(shop_game,	null);
				// The shop money label is rewritten because a purchase on the coin screen may have
				// changed the total.
				if(shop_game!=null)((TextView) shop_game.findViewById(R.id.shop_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
			}
		}
	}	
	@Override
	public void onSurfaceChanged(GLCommon gl, int w, int h) {
		// The base class is always given 800x480, so layouts and touch logic work in that space
		// whatever the real surface size.
		super.onSurfaceChanged(gl, 800, 480);
		// Letterbox to a 5:3 viewport and scale touch input to the 800x480 layout
		int dw,dh;
		float fac = 1.0f;
		MotionHelper.globalMotionAdjustY = MotionHelper.globalMotionAdjustX = 0.0f;
		// Wider than 5:3, so bars go left and right. E.g. 1280x720: 3840 > 3600, needw = 1200, dw
		// = 80, fac = 480/720 ≈ 0.667, viewport (40, 0, 1200, 720), adjustX = 40 × -0.667 ≈ -26.7.
		if (w * 3 > h * 5) {
			int needw = h * 5 / 3;
			dw = w - needw;
			if (h != 480)
				fac = 480.0f / h;
			// dw / 2 is integer division before the float multiply, so an odd margin loses its
			// half pixel.
			MotionHelper.globalMotionAdjustX = dw / 2 * -fac;
			gl.glViewport(dw / 2, 0, needw, h);
		} else if (w * 3 < h * 5) {
			int needh = w * 3 / 5;
			dh = h - needh;
			if (w != 800)
				fac = 800.0f / w;
			MotionHelper.globalMotionAdjustY = dh / 2 * -fac;
			gl.glViewport(0, dh / 2, w, needh);
		} else {
			if (h != 480)
				fac = 480.0f / h;
			gl.glViewport(0, 0, w, h);
		}
		// One factor serves both axes, which holds because the viewport keeps the 5:3 ratio of the
		// 800x480 layout.
		if (fac != 1.0f)
			MotionHelper.globalMotionFactoryY = MotionHelper.globalMotionFactoryX = fac;
		else
			MotionHelper.globalMotionFactoryY = MotionHelper.globalMotionFactoryX = 1.0f;
		
		// glTexParameterf applies to the texture currently bound, so these linear filters affect
		// only that texture.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
	}
	@Override
	protected void onLogicThreadReady() {
			// Everything that needs the scene or the screens is built here; handlers that
			// dereference scene, the screens or mDoodleShop depend on this method having finished.
			scene=new ImpScene(context,this,this);
			input_manager.setKeyHandler(this);
			scene.loadMaps(context, R.xml.l1);
			scene.createScene();
			TrailerInflater tsinflater=new TrailerInflater(context, this);
			ui_inflater=new UIInflater(context, this);
			ui_game=ui_inflater.inflate(context.getXmlResource(R.xml.ui_game));
			menu_game=ui_inflater.inflate(context.getXmlResource(R.xml.menu_game));
			shop_game=ui_inflater.inflate(context.getXmlResource(R.xml.ui_shop));
			ui_actor=ui_inflater.inflate(context.getXmlResource(R.xml.ui_actor));
			ui_coins=ui_inflater.inflate(context.getXmlResource(R.xml.ui_coins));
			// The pause and game-over panels are children of ui_game, so they can appear only
			// while the game screen is current.
			pausemenu=ui_game.findViewById(R.id.gameui_pausemenu);
			overmenu=ui_game.findViewById(R.id.gameui_overmenu);
		
			ts_game=tsinflater.inflate(context.getXmlResource(R.xml.trailer_gameui));
			ts_game.prepare(ui_game);
			ts_menu=tsinflater.inflate(context.getXmlResource(R.xml.trailer_menuui));
			ts_menu.prepare(menu_game);
			
			
			
			
			((Button) menu_game.findViewById(R.id.gamemenu_start)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_sound)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_voice)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_gamecenter)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_rate)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_store)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_more)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_more)).setTouchHandler(largeListener);
			((Button) menu_game.findViewById(R.id.gamemenu_store)).setTouchHandler(largeListener);
	        ((Button) menu_game.findViewById(R.id.gamemenu_rate)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.pausemenu_resume)).setHandler(this);
			((Button) ui_game.findViewById(R.id.pausemenu_quit)).setHandler(this);
			((Button) ui_game.findViewById(R.id.pausemenu_retry)).setHandler(this);
			((Button) ui_game.findViewById(R.id.pausemenu_sound)).setHandler(this);
			((Button) ui_game.findViewById(R.id.pausemenu_voice)).setHandler(this);
			((Button) ui_game.findViewById(R.id.overmenu_again)).setHandler(this);
			((Button) ui_game.findViewById(R.id.overmenu_menu)).setHandler(this);
			((Button) ui_game.findViewById(R.id.overmenu_store)).setHandler(this);
			((Button) ui_game.findViewById(R.id.overmenu_rate)).setHandler(this);
			((Button) ui_game.findViewById(R.id.overmenu_store)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.pausemenu_resume)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.pausemenu_quit)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.pausemenu_retry)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.overmenu_menu)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.overmenu_again)).setTouchHandler(largeListener);
			((Button) ui_game.findViewById(R.id.overmenu_rate)).setTouchHandler(largeListener);
			
			
			
			((Button) shop_game.findViewById(R.id.shop_listbtn_1)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_2)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_3)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_4)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_5)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_6)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shop_listbtn_7)).setHandler(this);
	        ((Button) shop_game.findViewById(R.id.shop_listbtn_8)).setHandler(this);
	        ((Button) shop_game.findViewById(R.id.shop_listbtn_9)).setHandler(this);
	        ((Button) shop_game.findViewById(R.id.shop_listbtn_10)).setHandler(this);
	        
			((Button) shop_game.findViewById(R.id.shopbtn_back)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shopbtn_back)).setTouchHandler(largeListener);
			((Button) shop_game.findViewById(R.id.shopbtn_play)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shopbtn_play)).setTouchHandler(largeListener);
			((Button) shop_game.findViewById(R.id.shopbtn_buy)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shopbtn_buy)).setTouchHandler(largeListener);
			((Button) shop_game.findViewById(R.id.shopbtn_euip)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shopbtn_euip)).setTouchHandler(largeListener);
			((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).setHandler(this);
			((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).setTouchHandler(largeListener);
			((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).setHandler(this);
			((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).setTouchHandler(largeListener);
			
			
			((Button) ui_actor.findViewById(R.id.actor_play)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_play)).setTouchHandler(largeListener);
			((Button) ui_actor.findViewById(R.id.actor_back)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_back)).setTouchHandler(largeListener);
			((Button) ui_actor.findViewById(R.id.actor_btn_girl)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_btn_boy)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_btn_normal)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_btn_bossmode)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_store)).setHandler(this);
			((Button) ui_actor.findViewById(R.id.actor_store)).setTouchHandler(largeListener);
			
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_10000)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_10000)).setTouchHandler(largeListener);
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_25000)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_25000)).setTouchHandler(largeListener);
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_50000)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.coinbtn_buy_50000)).setTouchHandler(largeListener);
			((Button) ui_coins.findViewById(R.id.coinbtn_play)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.coinbtn_play)).setTouchHandler(largeListener);
			((Button) ui_coins.findViewById(R.id.coinbtn_back)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.coinbtn_back)).setTouchHandler(largeListener);
			((Button) ui_coins.findViewById(R.id.freegold_btn)).setHandler(this);
			((Button) ui_coins.findViewById(R.id.freegold_btn)).setTouchHandler(largeListener);
			
		
			
			// Runs after the sound and voice buttons are wired, so their icons match the saved
			// settings before the menu first shows.
			updateSoundSetting();
			btn_buy=((Button) shop_game.findViewById(R.id.shopbtn_buy));
			btn_equip=((Button) shop_game.findViewById(R.id.shopbtn_euip));
			df=new DecimalFormat("000000");
			((TextView) menu_game.findViewById(R.id.gamemenu_bestscore)).setText(df.format(GamePreference.getInstance(this).getGameScore()));			
			game_score=(TextView) ui_game.findViewById(R.id.gameui_score);
			// Initial text only; updateScore rewrites it as a six-digit distance followed by m.
			game_score.setText("56789m");
			game_money=(TextView) ui_game.findViewById(R.id.gameui_money);
			((Button) menu_game.findViewById(R.id.gamemenu_start)).setEnabled(true);
			btn_jump = (Button) ui_game.findViewById(R.id.gameui_jump);
			// Jump, fire and pause are disabled here, yet onTouchEvent calls onButtonTouchDown and
			// onButtonTouchUp for them directly from touch positions.
			btn_jump.setEnabled(false);
			btn_fire = (Button) ui_game.findViewById(R.id.gameui_fire);
			btn_fire.setEnabled(false);
			btn_pause = (Button) ui_game.findViewById(R.id.gameui_pause);
			btn_pause.setEnabled(false);
			// Starts the menu trailer chain; onTrailerEnd advances it from trailer_menu_body
			// onward.
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menu_body);
			currentTrailer.reset();
			currentTrailer.start();
			scene.flag_create=true;
			// The sprite textures are loaded and activated before switchCurrentUI shows the menu.
			Texture.loadResource(context, R.drawable.block).active();
			Texture.loadResource(context, R.drawable.body).active();
			Texture.loadResource(context, R.drawable.fire).active();
			Texture.loadResource(context, R.drawable.guang_2).active();
			Texture.loadResource(context, R.drawable.guang_back).active();
			Texture.loadResource(context, R.drawable.gun).active();
			Texture.loadResource(context, R.drawable.item).active();
			Texture.loadResource(context, R.drawable.mark).active();
			Texture.loadResource(context, R.drawable.zombie).active();
			Texture.loadResource(context, R.drawable.flash_1).active();
			Texture.loadResource(context, R.drawable.bai).active();
			Texture.loadResource(context, R.drawable.wire).active();
			Texture.loadResource(context, R.drawable.rate_button).active();
			Texture.loadResource(context, R.drawable.coin).active();
			Texture.loadResource(context, R.drawable.girl).active();
			Texture.loadResource(context, R.drawable.bubble_3).active();
			Texture.loadResource(context, R.drawable.guang).active();
			Texture.loadResource(context, R.drawable.guang2_1).active();
			Texture.loadResource(context, R.drawable.guang2_2).active();
			
			// The menu is shown before mDoodleShop is created, so the store buttons work only once
			// this method has run to its end.
			switchCurrentUI(menu_game,	null);
			// Sends one Flurry money-bucket event for the saved total each time the logic thread
			// becomes ready.
			onMoneyReport(GamePreference.getInstance(this).mGameMoney);
			mDoodleShop=new DoodleShop(this);
			// onTrailerEnd plays some of these by the same raw ids (logo, gameover, new_record).
			soundmanager.loadSound(this,R.raw.body_jump);
			soundmanager.loadSound(this,R.raw.gun_1_fire);
			soundmanager.loadSound(this,R.raw.gun_2_fire);
			soundmanager.loadSound(this,R.raw.rocket_jump);
			soundmanager.loadSound(this,R.raw.bf);
			soundmanager.loadSound(this,R.raw.bomb);
			soundmanager.loadSound(this,R.raw.bomb_fire);
			soundmanager.loadSound(this,R.raw.injury);
			soundmanager.loadSound(this,R.raw.scene_switch);
			soundmanager.loadSound(this,R.raw.explosion);
			soundmanager.loadSound(this,R.raw.gun_3_fire);
			soundmanager.loadSound(this,R.raw.blueray);
			soundmanager.loadSound(this,R.raw.logo);
			soundmanager.loadSound(this,R.raw.gameover);
			soundmanager.loadSound(this,R.raw.zombie_dash);
			soundmanager.loadSound(this,R.raw.new_record);
			soundmanager.loadSound(this,R.raw.light);
			soundmanager.loadSound(this,R.raw.coin);
			soundmanager.loadSound(this,R.raw.girl_injury);
			
			// Needs mInAppPurchase from onCreate and menu_game from above.
			setGameMenuMoreCoinsEnable();
		 
	}
	/**
	 * The menu's more-coins button follows billing support: enabled with its normal look when
	 * isBillingSupported is true, otherwise disabled with its disabled look; initShopUI does the
	 * same for the shop's button.
	 */
	public void setGameMenuMoreCoinsEnable(){
		 if(mInAppPurchase.isBillingSupported()){
    		((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).setEnabled(true);
    		((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).changeAction(R.id.shop_morecoins);
    	}else {
    		((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).setEnabled(false);
    		((Button) menu_game.findViewById(R.id.gamemenu_morecoins)).changeAction(R.id.shop_morecoins_disable);
    	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Asks Tapjoy for the current point balance; the answer arrives in getUpdatePoints, which
		// moves it into game money.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		// The null checks cover a resume that arrives before onLogicThreadReady has inflated these
		// screens.
		if(ui_coins!=null)((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
		if(shop_game!=null)((TextView) shop_game.findViewById(R.id.shop_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
		// Sound resumes here only if the window already has focus; otherwise
		// onWindowFocusChanged(true) resumes it.
		resumepause=true;
		if(windowfocus&&resumepause){
			soundmanager.onResume();
		}
		
	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
		// Weapons and money are saved once more; mDoodleShop is null if the logic thread never
		// became ready.
		if(mDoodleShop!=null)mDoodleShop.saveWeapons();
		mInAppPurchase.unBindMarketService();
		GamePreference.getInstance(this).saveGameMoney();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			windowfocus=true;
			if(windowfocus&&resumepause){
				soundmanager.onResume();
			}
		}else{
			windowfocus=false;
			// Losing focus pauses sound only after onPause has cleared resumepause; while still
			// resumed, onPause does the pausing later.
			if(!windowfocus&&!resumepause){
				soundmanager.onPause();
			}
		}	
	}	
	@Override
	public void onPause() {
		super.onPause();
		if(mDoodleShop!=null)mDoodleShop.saveWeapons();
		// saveGameMoney runs before scene is read, so money is stored even when scene is still
		// null and the NullPointerException is caught.
		try{
			GamePreference.getInstance(this).saveGameMoney();
			int historyScore = GamePreference.getInstance(this).getGameScore();
	        // Only a higher score replaces the stored one; e.g. stored 1200 and a current 950
	        // leave 1200.
	        if (historyScore < scene.mScore) {
	        	GamePreference.getInstance(this).saveGameScore(scene.mScore);
	        }
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		resumepause=false;
		// Sound pauses here only when focus is already gone; otherwise onWindowFocusChanged(false)
		// pauses it.
		if(!windowfocus&&!resumepause){
			soundmanager.onPause();
		}
	}	
	@Override
	public UIView onCreateView(String name,IContext context, AttributeSet attrs) {
		if (name.equals("MaskPanel"))
			return new MaskPanel(context, attrs,this);
		return UIInflater.createView(context, name, attrs);
	}
	public void onBuyReport(int weapon) {
		// The same Flurry event is recorded for every weapon purchase.
		FlurryAgent.onEvent("Zombie Dash Buy Weapon Event");
	}
	public void onModeReport(int gamemode) {
		// Only MODE_NORMAL and MODE_BOSS produce an event; any other mode records nothing.
		switch(gamemode){
			case ImpScene.MODE_NORMAL: FlurryAgent.onEvent("Zombie Dash Mode Event -- MODE_normal");
			break;
			case ImpScene.MODE_BOSS: FlurryAgent.onEvent("Zombie Dash Mode Event -- MODE_boss");
			break;
		}
		
	}
	public void onMoneyReport(int money) {
		 // Buckets the total by integer division: e.g. 7500 / 3000 = 2 logs coin_9000, 20000 gives
		 // 6 and logs coin_20000, 57000 gives 19 and logs coin rich. Any total from 0 to 2999
		 // lands in case 0.
		 switch(money/3000){
	        	case 0: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_3000");
	        	break;
	        	case 1: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_6000");
	        	break;
	        	case 2: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_9000");
	        	break;
	        	case 3: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_12000");
	        	break;
	        	case 4: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_15000");
	        	break;
	        	case 5:
	        	case 6:
	        	case 7: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_20000");
	        	break;
	        	case 8:
	        	case 9:
	        	case 10: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_30000");
	        	break;
	        	case 11:
	        	case 12:
	        	case 13:
	        	case 14:
	        	case 15:
	        	case 16:
	        	case 17:
	        	case 18: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin_50000");
	        	break;
	        	default: FlurryAgent.onEvent("Zombie Dash Coin Event -- coin rich");
	        }
			
	}
	@Override
	public void onButtonClick(Button button) {
		// One dispatcher for every button wired with setHandler; several ids share a case where
		// two screens offer the same action.
		switch (button.getId()) {
			case R.id.shopbtn_morecoins:
			case R.id.gamemenu_morecoins:
				FlurryAgent.onEvent("Zombie Dash Coins Event");
				((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(MainGame.this).mGameMoney);
				switchCurrentUI(ui_coins,	null);
				
			break;
			case R.id.gamemenu_start:
	        	// Later loads need only a short minimum time, down from the 5000 set in onCreate.
	        	HWResourceManager.setMinumLoadingTime(100);
	        	FeatureScreen.setInactiveThisTime();
	        	// Scene background textures are loaded before the character screen is shown
	        	// together with scene.
	        	Texture.loadResource(context, R.drawable.changjing1).active();
	        	Texture.loadResource(context, R.drawable.changjing2).active();
	        	Texture.loadResource(context, R.drawable.changjing3).active();
	        	Texture.loadResource(context, R.drawable.changjing4).active();
	        	Texture.loadResource(context, R.drawable.changjing5).active();
	        	switchCurrentUI(ui_actor,	scene);
			break;
			
			case R.id.gamemenu_gamecenter:
				// Submits the stored best score, not the last run's, before opening the
				// leaderboards.
				DoodleHelper.submitScoreAndOpenLeaderBoards(GamePreference.getInstance(this).getGameScore());
				
				break;
			case R.id.gamemenu_more:
				jumpToMoreGame();
				
				break;
			case R.id.overmenu_rate:
			case R.id.gamemenu_rate:
				jumpToMarket();
				
				break;
			case R.id.gamemenu_store:
				HWResourceManager.setMinumLoadingTime(100);
				// Remembers the menu so shopbtn_back returns there.
				last_ui=menu_game;
				initShopUI();
				switchCurrentUI(shop_game,null);
				break;
			case R.id.overmenu_store:
				// Reached from the game-over panel, which may be showing the ad layout, so it is
				// hidden first.
				dismissAdmob();
				initShopUI();
				switchCurrentUI(shop_game,null);
				
				break;
			case R.id.gamemenu_sound:
			case R.id.pausemenu_sound:
				// Multiplying by -1 flips the stored value between 1 and -1; updateSoundSetting
				// treats only 1 as on.
				GamePreference.getInstance(this).saveGameSound(GamePreference.getInstance(this).mGameSound*-1);
				updateSoundSetting();
				break;
			case R.id.gamemenu_voice:
			case R.id.pausemenu_voice:
					GamePreference.getInstance(this).saveGameVoice(GamePreference.getInstance(this).mGameVoice*-1);
					updateSoundSetting();
				break;
			case R.id.actor_btn_normal:
				 // MODE_NORMAL and MODE_BOSS are the modes onModeReport recognises.
				 scene.mGameMode=ImpScene.MODE_NORMAL;
				 button.changeAction(R.id.normalbtn_ok);
				 ((Button) ui_actor.findViewById(R.id.actor_btn_bossmode)).changeAction(R.id.bossmodebtn_no);
				 ((ImageView) ui_actor.findViewById(R.id.ui_actor_bg)).setTexture(Texture.loadResource(context,R.drawable.shop_bg));
				break;
			case R.id.actor_btn_bossmode:
				scene.mGameMode=ImpScene.MODE_BOSS;
				button.changeAction(R.id.bossmodebtn_ok);
				((Button) ui_actor.findViewById(R.id.actor_btn_normal)).changeAction(R.id.normalbtn_no);
				((ImageView) ui_actor.findViewById(R.id.ui_actor_bg)).setTexture(Texture.loadResource(context,R.drawable.bossmode_bg));
				break;
			case R.id.actor_btn_girl:
				scene.bodyType=ImpScene.BODY_GIRL;
				button.changeAction(R.id.girlbtn_ok);
				((Button) ui_actor.findViewById(R.id.actor_btn_boy)).changeAction(R.id.boybtn_no);
				break;
			case R.id.actor_btn_boy:
				scene.bodyType=ImpScene.BODY_BOY;
	        	button.changeAction(R.id.boybtn_ok);
	        	((Button) ui_actor.findViewById(R.id.actor_btn_girl)).changeAction(R.id.girlbtn_no);
				break;
			// All three play buttons start a fresh run the same way: report the mode, set the
			// third blood icon, take the equipped weapon from preferences, show the game screen,
			// clear and reset the scene, run one update(0), then hide both panels and show the
			// controls.
			case R.id.actor_play:
			case R.id.coinbtn_play:
			case R.id.shopbtn_play:
				onModeReport(scene.mGameMode);
				// With mGameLife other than 3 the third icon starts empty; with 3 its action is
				// reset to 0.
				if(GamePreference.getInstance(this).mGameLife!=3)((AnimationView) ui_game.findViewById(R.id.gameui_blood_3)).changeAction(R.id.ui_no_blood);
				else ((AnimationView) ui_game.findViewById(R.id.gameui_blood_3)).changeAction(0);
				scene.mWeapon=GamePreference.getInstance(this).getEquipWeapon();
				// Set to the menu so that shopbtn_back, reached later through the game-over store,
				// returns to the menu.
				last_ui=menu_game;
				switchCurrentUI(ui_game,	scene);
				scene.clearAll();
				scene.reset();
				scene.flag_end=false;
				scene.flag_create=true;
				scene.update(0);
				pausemenu.setVisible(false);
				overmenu.setVisible(false);
				hideButton(false);
			break;
			case R.id.actor_store:
				last_ui=ui_actor;
				initShopUI();
				switchCurrentUI(shop_game,	null);
				break;
			case R.id.actor_back:
				((TextView) menu_game.findViewById(R.id.gamemenu_bestscore)).setText(df.format(GamePreference.getInstance(this).getGameScore()));
				switchCurrentUI(menu_game,	null);
				break; 
			// Each amount must match a case in mInAppHandler, which maps 10000, 30000 and 70000 to
			// product ids; any other amount requests nothing.
			case R.id.coinbtn_buy_10000:
				buyCoin(10000);
				break;
			case R.id.coinbtn_buy_25000:
				buyCoin(30000);
				break; 
			case R.id.coinbtn_buy_50000:
				buyCoin(70000);
				break;
			case R.id.coinbtn_back:
				((TextView) shop_game.findViewById(R.id.shop_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
				switchCurrentUI(shop_game,	null);
				break;
			case R.id.freegold_btn:
				// Opens the Tapjoy offer wall; points earned come back through getTapPoints in
				// onResume and then getUpdatePoints.
				TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(CURRENCY_GOLD, false);
				break;
			case R.id.pausemenu_resume:
				// Hides the ad layout shown when the pause panel opened, then lets the scene run
				// again.
				dismissAdmob();
				scene.resume();
				pausemenu.setVisible(false);
				break;
			// Restarts from the pause panel without switching screens, running update(0) or
			// touching the blood icons.
			case R.id.pausemenu_retry:
				dismissAdmob();
				scene.mWeapon=GamePreference.getInstance(this).getEquipWeapon();
				scene.flag_end=false;
				pausemenu.setVisible(false);
				scene.clearAll();
				scene.reset();
				scene.flag_create=true;
	        	hideButton(false);
				break;
			case R.id.overmenu_again:
				// Same blood icon setup as the play buttons, because the finished run may have
				// changed it.
				if(GamePreference.getInstance(this).mGameLife!=3)((AnimationView) ui_game.findViewById(R.id.gameui_blood_3)).changeAction(R.id.ui_no_blood);
				else ((AnimationView) ui_game.findViewById(R.id.gameui_blood_3)).changeAction(0);
				scene.mWeapon=GamePreference.getInstance(this).getEquipWeapon();
				// onGameOver hid fire and jump, so they are shown again before the run restarts.
				ui_game.findViewById(R.id.gameui_fire).setVisible(true);
				ui_game.findViewById(R.id.gameui_jump).setVisible(true);
				overmenu.setVisible(false);
				pausemenu.setVisible(false);
				scene.clearAll();
				scene.reset();
				scene.flag_create=true;
	        	hideButton(false);
	        	dismissAdmob();	
				break;
			// No break: after closing the game-over panel it falls into pausemenu_quit, which
			// hides the pause panel, refreshes sound icons and the best score, and returns to the
			// menu.
			case R.id.overmenu_menu:
				ui_game.findViewById(R.id.gameui_fire).setVisible(true);
				ui_game.findViewById(R.id.gameui_jump).setVisible(true);
				overmenu.setVisible(false);
				dismissAdmob();
			case R.id.pausemenu_quit:	
				dismissAdmob();
				pausemenu.setVisible(false);
				updateSoundSetting();
				((TextView) menu_game.findViewById(R.id.gamemenu_bestscore)).setText(df.format(GamePreference.getInstance(this).getGameScore()));
	        	switchCurrentUI(menu_game,	null);
				break;
			case R.id.shop_listbtn_1:
				// Each list button clears every highlight, frames its own row, sets the buy and
				// equip buttons for that weapon and stores it in mSelectWeapon.
				resetShopList();
				((AnimationView) shop_game.findViewById(R.id.shop_listitem_1)).changeAction(R.id.shop_frame);
				updateShopBtn(DoodleShop.WEAPON_SHOTGUN);
				mSelectWeapon=DoodleShop.WEAPON_SHOTGUN;
				
				break;
			case R.id.shop_listbtn_2:
				resetShopList();
				((AnimationView) shop_game.findViewById(R.id.shop_listitem_2)).changeAction(R.id.shop_frame);
				updateShopBtn(DoodleShop.WEAPON_M16A1);
				mSelectWeapon=DoodleShop.WEAPON_M16A1;
				
				break;
			case R.id.shop_listbtn_3:
				resetShopList();
				((AnimationView) shop_game.findViewById(R.id.shop_listitem_3)).changeAction(R.id.shop_frame);
				updateShopBtn(DoodleShop.WEAPON_BAZOOKA);
				mSelectWeapon=DoodleShop.WEAPON_BAZOOKA;
				
				break;
			case R.id.shop_listbtn_4:
				resetShopList();
				((AnimationView) shop_game.findViewById(R.id.shop_listitem_4)).changeAction(R.id.shop_frame);
				updateShopBtn(DoodleShop.WEAPON_FREEZER);
				mSelectWeapon=DoodleShop.WEAPON_FREEZER;
			
				break;
			case R.id.shop_listbtn_5:
				resetShopList();
				((AnimationView) shop_game.findViewById(R.id.shop_listitem_5)).changeAction(R.id.shop_frame);
				updateShopBtn(DoodleShop.WEAPON_LIGHTING);
				mSelectWeapon=DoodleShop.WEAPON_LIGHTING;
				
				break;
	        case R.id.shop_listbtn_8:
	        	resetShopList();
	        	((AnimationView) shop_game.findViewById(R.id.shop_listitem_8)).changeAction(R.id.shop_frame);
	        	updateShopBtn(DoodleShop.WEAPON_FLAME);
	        	mSelectWeapon=DoodleShop.WEAPON_FLAME;
	        	
	        break;
	        case R.id.shop_listbtn_6:
	        	resetShopList();
	        	((AnimationView) shop_game.findViewById(R.id.shop_listitem_6)).changeAction(R.id.shop_frame);
	        	updateShopBtn(DoodleShop.WEAPON_MS07A);
	        	mSelectWeapon=DoodleShop.WEAPON_MS07A;
	        	
	        break;
	        case R.id.shop_listbtn_7:
	        	resetShopList();
	        	((AnimationView) shop_game.findViewById(R.id.shop_listitem_7)).changeAction(R.id.shop_frame);
	        	updateShopBtn(DoodleShop.WEAPON_JETPACK);
	        	mSelectWeapon=DoodleShop.WEAPON_JETPACK;
	        	
	        break;
	        case R.id.shop_listbtn_9:
	        	resetShopList();
	        	((AnimationView) shop_game.findViewById(R.id.shop_listitem_9)).changeAction(R.id.shop_frame);
	        	updateShopBtn(DoodleShop.WEAPON_LASER);
	        	mSelectWeapon=DoodleShop.WEAPON_LASER;
	        	
	        break;
	        case R.id.shop_listbtn_10:
	        	resetShopList();
	        	((AnimationView) shop_game.findViewById(R.id.shop_listitem_10)).changeAction(R.id.shop_frame);
	        	updateShopBtn(DoodleShop.HEART);
	        	mSelectWeapon=DoodleShop.HEART;
	        	
	        break;
			case R.id.shopbtn_buy:
				// mWeapons is indexed by the weapon constant and compared with the money total;
				// e.g. 800 coins against an entry of 1500 opens the coin screen instead of buying.
				if(GamePreference.getInstance(this).mGameMoney<mDoodleShop.mWeapons[mSelectWeapon]){
					// Not enough money: go to the coin store instead
					((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
					switchCurrentUI(ui_coins,	null);
					break;
				}else{
					// After the purchase the buttons, the row's marker, the money label and the
					// Flurry event are all refreshed for the same mSelectWeapon.
					mDoodleShop.onWeaponBuy(mSelectWeapon);
					updateShopBtn(mSelectWeapon);
					updateWeaponItem(mSelectWeapon,true);
					((TextView) shop_game.findViewById(R.id.shop_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
					onBuyReport(mSelectWeapon);
				}
				break;
			case R.id.shopbtn_euip:
				mDoodleShop.onWeaponEquip(mSelectWeapon);
				updateShopBtn(mSelectWeapon);
				// Shows the picture of the weapon just equipped, passing a DoodleShop constant.
				updateWeaponFrame(mSelectWeapon);
				
				break;
			case R.id.shopbtn_back:
				((TextView) menu_game.findViewById(R.id.gamemenu_bestscore)).setText(df.format(GamePreference.getInstance(this).getGameScore()));
				// Returns to the screen recorded in last_ui, or to the menu when none is set.
				if(last_ui!=null){
					switchCurrentUI(last_ui,	null);
				}
				else switchCurrentUI(menu_game,	null);
				break;
		}
	}
	/**
	 * Sets all ten row highlights back to action 0; callers then frame the selected row.
	 */
	public void resetShopList(){
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_1)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_2)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_3)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_4)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_5)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_6)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_7)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_8)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_9)).changeAction(0);
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_10)).changeAction(0);
	}
	public void updateShopBtn(int weapon){
		// The buy button is enabled when isWeaponBuy returns true for this weapon, and shows its
		// disabled look otherwise.
		if(mDoodleShop.isWeaponBuy(weapon)){
			btn_buy.changeAction(R.id.shop_buy);
			btn_buy.setEnabled(true);
		}
		else {
			btn_buy.changeAction(R.id.shop_buy_no);
			btn_buy.setEnabled(false);
		}
		// HEART never gets an enabled equip button, whatever isWeaponEquip returns.
		if(mDoodleShop.isWeaponEquip(weapon)&&weapon!=DoodleShop.HEART){
			btn_equip.changeAction(R.id.shop_equip);
			btn_equip.setEnabled(true);
		}
		else {
			btn_equip.changeAction(R.id.shop_equip_no);
			btn_equip.setEnabled(false);
		}
	}
	public void updateWeaponItem(int weapon,boolean isBuy){
		UIView tempView=null;
		AnimationView tempAnim=null;
		// Maps a DoodleShop weapon constant to its item view and marker; an unmatched value leaves
		// both null and nothing changes.
		switch (weapon) {
		case DoodleShop.WEAPON_SHOTGUN:
			tempView=shop_game.findViewById(R.id.item_1);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_1);
			break;
		case DoodleShop.WEAPON_M16A1:
			tempView=shop_game.findViewById(R.id.item_2);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_2);
			break;
		case DoodleShop.WEAPON_BAZOOKA:
			tempView=shop_game.findViewById(R.id.item_3);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_3);
			break;
		case DoodleShop.WEAPON_FREEZER:
			tempView=shop_game.findViewById(R.id.item_4);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_4);
			break;
		case DoodleShop.WEAPON_LIGHTING:
			tempView=shop_game.findViewById(R.id.item_5);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_5);
			break;
		case DoodleShop.WEAPON_MS07A:
			tempView=shop_game.findViewById(R.id.item_6);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_6);
			break;
		case DoodleShop.WEAPON_JETPACK:
			tempView=shop_game.findViewById(R.id.item_7);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_7);
			break;
		case DoodleShop.WEAPON_FLAME:
			tempView=shop_game.findViewById(R.id.item_8);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_8);
			break;
		case DoodleShop.WEAPON_LASER:
			tempView=shop_game.findViewById(R.id.item_9);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_9);
			break;
		case DoodleShop.HEART:
			tempView=shop_game.findViewById(R.id.item_10);
			tempAnim=(AnimationView) shop_game.findViewById(R.id.shop_ok_10);
			break;
		default:
			break;
		}
		if(tempView!=null&&tempAnim!=null){
		// true hides the item view and plays shop_ok_a on the marker; false shows the view and
		// resets the marker to action 0.
		if(isBuy){
			tempView.setVisible(false);
			tempAnim.changeAction(R.id.shop_ok_a);
		}else{
			tempView.setVisible(true);
			tempAnim.changeAction(0);
		}
		}
	}
	public void updateWeaponFrame(int weapon) {
		int tempImage=0;
		// Takes DoodleShop constants from the equip button and ImpScene player constants from
		// initShopUI, which passes scene.mWeapon. Java rejects duplicate case labels, so the two
		// sets of values cannot overlap. HEART has only a shop constant, and an unmatched value
		// leaves tempImage at 0.
		switch (weapon) {
		
		case DoodleShop.WEAPON_SHOTGUN:
		case ImpScene.PLAYER_GUN_1:
			tempImage=R.drawable.shop_gun_shotgun;
				break;	
		case DoodleShop.WEAPON_M16A1:
		case ImpScene.PLAYER_GUN_2:
			tempImage=R.drawable.shop_gun_m16a1;
				break;
		case DoodleShop.WEAPON_BAZOOKA:
		case ImpScene.PLAYER_GUN_3:
			tempImage=R.drawable.shop_gun_bazooka;
				break;
		case DoodleShop.WEAPON_FREEZER:
		case ImpScene.PLAYER_GUN_4:
			tempImage=R.drawable.shop_gun_freezer;
				break;
		
		case DoodleShop.WEAPON_LIGHTING:
		case ImpScene.PLAYER_GUN_5:
			tempImage=R.drawable.shop_gun_lighting;
				break;	
		case DoodleShop.WEAPON_MS07A:
		case ImpScene.PLAYER_ROBOT:
			tempImage=R.drawable.shop_gun_ms07a;
				break;
		case DoodleShop.WEAPON_JETPACK:
		case ImpScene.PLAYER_ROCKET:
			tempImage=R.drawable.shop_gun_jetpack;
				break;
		case DoodleShop.WEAPON_FLAME:
		case ImpScene.PLAYER_GUN_FLAME:
			tempImage=R.drawable.shop_gun_flame;
				break;
		case DoodleShop.WEAPON_LASER:
		case ImpScene.PLAYER_GUN_LASER:
			tempImage=R.drawable.shop_gun_laser;
				break;
		case DoodleShop.HEART:
			tempImage=R.drawable.shop_gun_heart;
				break;
		
		}
		((ImageView) shop_game.findViewById(R.id.shop_weapon)).setTexture(Texture.loadResource(context,tempImage));
		
	}
	public void initShopUI(){
		// Rebuilds the shop each time it opens: for each item whose isWeaponEquip is true, the
		// item view is hidden and the shop_ok marker shown; otherwise the view is shown and the
		// marker reset.
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_M16A1)){
			shop_game.findViewById(R.id.item_2).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_2)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_2).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_2)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_BAZOOKA)){
			shop_game.findViewById(R.id.item_3).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_3)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_3).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_3)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_SHOTGUN)){
			shop_game.findViewById(R.id.item_1).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_1)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_1).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_1)).changeAction(0);
		}
		
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_MS07A)){
			shop_game.findViewById(R.id.item_6).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_6)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_6).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_6)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_JETPACK)){
			shop_game.findViewById(R.id.item_7).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_7)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_7).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_7)).changeAction(0);
		}
		
		
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_FREEZER)){
			shop_game.findViewById(R.id.item_4).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_4)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_4).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_4)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_LIGHTING)){
			shop_game.findViewById(R.id.item_5).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_5)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_5).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_5)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_FLAME)){
			shop_game.findViewById(R.id.item_8).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_8)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_8).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_8)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.WEAPON_LASER)){
			shop_game.findViewById(R.id.item_9).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_9)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_9).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_9)).changeAction(0);
		}
		if(mDoodleShop.isWeaponEquip(DoodleShop.HEART)){
			shop_game.findViewById(R.id.item_10).setVisible(false);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_10)).changeAction(R.id.shop_ok);
		}else{
			shop_game.findViewById(R.id.item_10).setVisible(true);
			((AnimationView) shop_game.findViewById(R.id.shop_ok_10)).changeAction(0);
		}
		// Same billing rule as setGameMenuMoreCoinsEnable, applied to the shop's own more-coins
		// button.
		if(mInAppPurchase.isBillingSupported()){
    		((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).setEnabled(true);
    		((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).changeAction(R.id.shop_morecoins);
    	}else {
    		((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).setEnabled(false);
    		((Button) shop_game.findViewById(R.id.shopbtn_morecoins)).changeAction(R.id.shop_morecoins_disable);
    	}
		((TextView) shop_game.findViewById(R.id.shop_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
		// Opens with the shotgun row framed and selected, matching mSelectWeapon below.
		resetShopList();
		((AnimationView) shop_game.findViewById(R.id.shop_listitem_1)).changeAction(R.id.shop_frame);
		// Shows the weapon the scene carries, an ImpScene value, not the selected row.
		updateWeaponFrame(scene.mWeapon);
		updateShopBtn(DoodleShop.WEAPON_SHOTGUN);
		mSelectWeapon=DoodleShop.WEAPON_SHOTGUN;
	}
	@Override
	public void onButtonTouchDown(Button button) {
			// Fire and jump arrive here from onTouchEvent rather than from the framework.
			switch (button.getId()) {
				case R.id.gameui_fire:		
					// performFire runs once per press; flag_fire stays true until onButtonTouchUp
					// clears it, and fire_cnt is set to 25 on every press.
					scene.performFire();
					scene.flag_fire=true;
					scene.fire_cnt = 25;
					button.changeAction(R.id.ui_fire_press);
					// The hint is hidden on the first press and stays hidden.
					if(ui_game.findViewById(R.id.gameui_fire_alert).isVisible())ui_game.findViewById(R.id.gameui_fire_alert).setVisible(false);
					break;
					
				case R.id.gameui_jump:	
					// jump_cache is set before performJump runs, and only while already jumping,
					// above y 10, with a playerType other than PLAYER_ROCKET.
					if(scene.flag_jump&&scene.playerType!=ImpScene.PLAYER_ROCKET&&scene.getPlayerLinearY()>10)scene.jump_cache=true;
					scene.performJump();
					button.changeAction(R.id.ui_jump_press);
					if(ui_game.findViewById(R.id.gameui_jump_alert).isVisible())ui_game.findViewById(R.id.gameui_jump_alert).setVisible(false);
					break;
					
				case R.id.gamemenu_sound:	
					button.changeAction(R.id.menu_sound_off);		    
				break;	
		}
	}

	@Override
	public void onButtonTouchMove(Button button) {
	}
	@Override
	public void onButtonTouchUp(Button button) {
		switch (button.getId()) {
			case R.id.gameui_fire:	
				button.changeAction(R.id.ui_fire); 
				scene.flag_fire=false;
			break;
			case R.id.gameui_jump:	
				button.changeAction(R.id.ui_jump);
				// Releasing jump clears the jump hold and floating and resets the rocket bubble
				// animation to action 0.
				scene.isJumping=false;
				scene.player.isFloat=false;
				scene.bubble_rocket.changeAction(0);
				break;
			case R.id.gameui_pause:
				updateSoundSetting();		      
		        // The pause panel opens with refreshed sound icons; the ad layout appears only for
		        // players who have never bought anything.
		        pausemenu.setVisible(true);
				scene.pause();
				if(!GamePreference.getInstance(this).getBuyAnything()){
					showAdmob();
				}
			break;


						
		}
	}
	
	@Override
	public void updateUI(int life){
		AnimationView blood1 = (AnimationView) ui_game.findViewById(R.id.gameui_blood_1);
		AnimationView blood2 =(AnimationView)  ui_game.findViewById(R.id.gameui_blood_2);
		AnimationView blood3 =(AnimationView)  ui_game.findViewById(R.id.gameui_blood_3);
		AnimationView blood4 = (AnimationView)ui_game.findViewById(R.id.gameui_blood_4);
		
		// Life n fills the first n of up to four icons, e.g. life 2 fills icons 1 and 2 and
		// empties 3. For lives 0 to 3 the fourth icon is empty when mGameLife is not 3 and reset
		// to action 0 when it is; values outside 0 to 4 change nothing.
		switch(life){
			case 0:blood1.changeAction(R.id.ui_no_blood);
					blood2.changeAction(R.id.ui_no_blood);
					blood3.changeAction(R.id.ui_no_blood);
					if(GamePreference.getInstance(this).mGameLife!=3)blood4.changeAction(R.id.ui_no_blood);
					else blood4.changeAction(0);
			break;
			case 1:blood1.changeAction(R.id.ui_blood);
				blood2.changeAction(R.id.ui_no_blood);
				blood3.changeAction(R.id.ui_no_blood);
				if(GamePreference.getInstance(this).mGameLife!=3)blood4.changeAction(R.id.ui_no_blood);
				else blood4.changeAction(0);
			break;
			case 2:blood1.changeAction(R.id.ui_blood);
				blood2.changeAction(R.id.ui_blood);
				blood3.changeAction(R.id.ui_no_blood);
				if(GamePreference.getInstance(this).mGameLife!=3)blood4.changeAction(R.id.ui_no_blood);
				else blood4.changeAction(0);
			break;
			case 3:blood1.changeAction(R.id.ui_blood);
				blood2.changeAction(R.id.ui_blood);
				blood3.changeAction(R.id.ui_blood);
				if(GamePreference.getInstance(this).mGameLife!=3)blood4.changeAction(R.id.ui_no_blood);
				else blood4.changeAction(0);
			break;
			case 4:blood1.changeAction(R.id.ui_blood);
				blood2.changeAction(R.id.ui_blood);
				blood3.changeAction(R.id.ui_blood);
				blood4.changeAction(R.id.ui_blood);
			break;
		}
	}

	@Override
	public void onBloodPlus(int life) {
		AnimationView blood1 = (AnimationView) ui_game.findViewById(R.id.gameui_blood_1);
		AnimationView blood2 =(AnimationView)  ui_game.findViewById(R.id.gameui_blood_2);
		AnimationView blood3 =(AnimationView)  ui_game.findViewById(R.id.gameui_blood_3);
		AnimationView blood4 = (AnimationView)ui_game.findViewById(R.id.gameui_blood_4);
		// Life 0 empties the icons; lives 1 to 6 choose a plus-blood trailer. Afterwards
		// currentTrailer is restarted whatever it holds, so for 0 or values above 6 the trailer
		// already current starts again.
		switch (life) {
		case 0:blood1.changeAction(R.id.ui_no_blood);
		blood2.changeAction(R.id.ui_no_blood);
		blood3.changeAction(R.id.ui_no_blood);
		if(GamePreference.getInstance(this).mGameLife!=3)blood4.changeAction(R.id.ui_no_blood);
		else blood4.changeAction(0);
	break;
		case 1:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_1);
				break;
		case 2:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_2);
			break;
		case 3:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_3);
			break;
		case 4:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_4);
			break;
		case 5:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_5);
			break;
		case 6:currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_plusblood_6);
			break;
		}
		if(currentTrailer!=null){
		currentTrailer.reset();
		currentTrailer.start();
		}
	}

	@Override
	public void onGameOver() {
		// Money is saved on every call, even one that the guard below then ignores.
		GamePreference.getInstance(this).saveGameMoney();
		// The guard keeps repeated game-over calls from restarting the panel while it is already
		// visible or another screen is shown.
		if(!overmenu.isVisible()&&mView==ui_game){
			currentTrailer=ts_game.getTrailer(R.id.trailer_gameover_piece);
			gameTimes++;
			if(currentTrailer!=null){
				// Logo, buttons, score and the new-record mark start hidden for the game-over
				// trailers to reveal; fire and jump are hidden until a restart shows them.
				overmenu.findViewById(R.id.overmenu_logo).setVisible(false);
				overmenu.findViewById(R.id.overmenu_button).setVisible(false);
				overmenu.findViewById(R.id.overmenu_score).setVisible(false);
				ui_game.findViewById(R.id.overmenu_newrecord).setVisible(false);
				ui_game.findViewById(R.id.gameui_fire).setVisible(false);
				ui_game.findViewById(R.id.gameui_jump).setVisible(false);
				((TextView) overmenu.findViewById(R.id.overmenu_distance)).setText(""+scene.mScore+"m");
				((TextView) overmenu.findViewById(R.id.overmenu_zombienum)).setText(""+scene.enemykilled_cnt);
				currentTrailer.reset();
				currentTrailer.start();
			}
			// The panel becomes visible even when the piece trailer is missing.
			overmenu.setVisible(true);
		}

	}

	@Override
	public void updateScore(int newscore,int newmoney) {
		// E.g. newscore 345 and newmoney 12 display 000345m and 12; money is written only when the
		// score view exists too.
		if(game_score!=null){
		game_score.setText(df.format(newscore)+"m");
		if(game_money!=null) game_money.setText(""+newmoney);
		}
	}
	@Override
	protected void update(long timespan) {
		super.update(timespan);
		// Runs once, on the first frame after loading ends.
		if(!HWResourceManager.isLoading()&&isFirstShowFeatureView){
			isFirstShowFeatureView = false;
			FeatureScreen.setInactiveThisTime();
		}
		// Rewritten every frame while the coin screen is shown, so purchases and Tapjoy points
		// appear without another event.
		if(mView==ui_coins)((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(this).mGameMoney);
	}
	public float getRenderFps(){
		// render_timer may be null; hasRenderTimer lets callers check before calling this.
		return render_timer.getFPS();
	}
	public boolean hasRenderTimer(){
		return render_timer != null;
	}
	public UIView getUIView(int id){
		// ui_inflater is created in onLogicThreadReady, so this works only after that.
		return ui_inflater.inflate(getXmlFullParser(id));
	}
	public XmlPullParser getXmlFullParser(int ui_id){
		return context.getXmlResource(ui_id);		
	}
	@Override
	protected void onLogicFrame() {
		super.onLogicFrame();
	}
	
	@Override
	public Trailer onCreateTrailer(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}
	@Override
	public TrailerController onCreateTrailerController(String name,
			IContext context, AttributeSet attrs) {
		return null;
	}
	@Override
	public TrailerSet onCreateTrailerSet(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}
	@Override
	protected void onTrailerEnd(Trailer trailer) {
		super.onTrailerEnd(trailer);
		// Chain the next trailer of the game-over and menu sequences
		switch (trailer.getId()) {
		case R.id.trailer_gameover:currentTrailer=ts_game.getTrailer(R.id.trailer_gameover_up);
			soundmanager.playSound(R.raw.logo);	
			break;
		case R.id.trailer_gameover_up:
			currentTrailer=ts_game.getTrailer(R.id.trailer_gameover_down);
			
			break;
		case R.id.trailer_gameover_down:
			currentTrailer=ts_game.getTrailer(R.id.trailer_gameover_button);
			
			break;
		case R.id.trailer_gameover_piece:
			
			currentTrailer=ts_game.getTrailer(R.id.trailer_gameover);
			
			if(!GamePreference.getInstance(this).getBuyAnything()){
					showAdmob();
			}
			break;
		case R.id.trailer_gameover_button:
				int historyScore = GamePreference.getInstance(this).getGameScore();
		        // A new record is saved here as the button trailer ends, and onPause makes the
		        // same check.
		        if (historyScore < scene.mScore) {
		        	soundmanager.playSound(R.raw.new_record);
		        	GamePreference.getInstance(this).saveGameScore(scene.mScore);
		        	currentTrailer=ts_game.getTrailer(R.id.trailer_gameui_newrecord);
		        }
		        	break;
		case R.id.trailer_menustart:
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menustart_up);
			soundmanager.playSound(R.raw.gameover);
			break;
		case R.id.trailer_menustart_up:
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menustart_down);
			
			break;
		case R.id.trailer_menustart_down:
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menubtn_start);
			
			break;
		case R.id.trailer_menubtn_start:
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menu_history);
			
			break;
		case R.id.trailer_menu_body:
			currentTrailer=ts_menu.getTrailer(R.id.trailer_menustart);
			
			break;
		default:
			break;
		}
		// For ids without a case, and for trailer_gameover_button without a new record,
		// currentTrailer keeps the value it held after super.onTrailerEnd and is restarted if not
		// null.
		if(currentTrailer!=null){
		currentTrailer.reset();
		currentTrailer.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Analytics sessions open here and close in onStop; DoodleHelper is initialised on every
		// start and stopped in onStop.
		DoodleMobile.onStartSession(this, "YOUR_DOODLEMOBILE_APP_ID");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		DoodleHelper.init(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		DoodleMobile.onEndSession(this);
		DoodleHelper.onStop();
		DoodleMobileAnaylise.onStop(this);
		// Money is saved on every stop as well as on pause and destroy.
		GamePreference.getInstance(this).saveGameMoney();
	}

	public void hideButton(boolean hide){
		// hide false shows fire and jump, true hides them; the null checks allow calls before
		// onLogicThreadReady.
		if(btn_fire!=null)btn_fire.setVisible(!hide);
	    if(btn_jump!=null)btn_jump.setVisible(!hide);
	}	
	public boolean isInGame(){
		// Same condition onTouchEvent uses to decide whether touches drive the game.
		return mView==ui_game&&!pausemenu.isVisible()&&!overmenu.isVisible();
	}
	/**
	 * Full-screen ad layout added in setupAdmob; only mAdmobHandler changes its visibility.
	 */
	private View mAdmobLayout;
    /**
     * Android views may be changed only on the thread that created them, so showing and hiding the
     * ad layout, and opening the market or more-games screens, are posted here. The four message
     * codes are used only by showAdmob, dismissAdmob, jumpToMarket and jumpToMoreGame.
     */
    private Handler mAdmobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == 19861208) {
        		// Visibility is set only when it differs, so repeated show or hide messages do
        		// nothing.
        		if (mAdmobLayout != null && mAdmobLayout.getVisibility() != View.VISIBLE) {
        			mAdmobLayout.setVisibility(View.VISIBLE);
        		}
        	} else if (msg.what == 19861209) {
        		if (mAdmobLayout != null && mAdmobLayout.getVisibility() != View.GONE)
        			mAdmobLayout.setVisibility(View.GONE);
        	} else if (msg.what == 19861210) {
        		_internalJumpToMarket();
        	} else if (msg.what == 19861211) {
        		// A failed startActivity is printed and ignored, leaving the game running.
        		try {
					startActivity(new Intent(MainGame.this, MoreGamesActivity.class));
				}catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
    };
    /**
     * Press feedback for menu buttons: a press shrinks the button to 0.8, and a move or release
     * restores 1.0 for ids without their own case.
     */
    private Button.IButtonTouchEventHandler largeListener = new Button.IButtonTouchEventHandler() {
        @Override
        public void onButtonTouchDown(Button button) {
        	button.setScale(0.8f);
        }

        @Override
        public void onButtonTouchMove(Button button) {
        	switch (button.getId()) {
        	case R.id.shop_listbtn_1:
        		((ImageView) shop_game.findViewById(R.id.gun_m16a1)).setScale(1.0f);
        		break;
        	case R.id.shop_listbtn_2:
        		((ImageView) shop_game.findViewById(R.id.gun_bazooka)).setScale(1.0f);
        		break;
        	case R.id.shop_listbtn_3:
        		break;
        	case R.id.shop_listbtn_4:
        		((ImageView) shop_game.findViewById(R.id.gun_ms07a)).setScale(1.0f);
        		break;
        	case R.id.shop_listbtn_5:
        		((ImageView) shop_game.findViewById(R.id.gun_jetpack)).setScale(1.0f);
        		break;
        	default:
        		button.setScale(1.0f);
        		break;
        	}
        }

        @Override
        public void onButtonTouchUp(Button button) {
        	switch (button.getId()) {
        	case R.id.shop_listbtn_1:
        		button.setScale(1.2f);
        		break;
        	default:
        		button.setScale(1.0f);
        		break;
        	}
        }
    };
	/**
	 * Billing work runs on this handler's thread: WHAT_DEAL_IN_APP turns an amount into a product
	 * request, and WHAT_ON_COIN_PURCHASED credits coins.
	 */
	private Handler mInAppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == SHOW_ADVERTISEMENT){
        		if(!GamePreference.getInstance(MainGame.this).getBuyAnything()){
        			FeatureScreen.SetOnFeatureScreen(MainGame.this, 10f);
        		}
        	}else if (msg.what == WHAT_DEAL_IN_APP) {
        		// Only 10000, 30000 and 70000 map to product ids; any other arg1 is ignored.
        		switch(msg.arg1) {
        		case 10000: mInAppPurchase.requestPurchase("k10000_coins", null);
        			break;
        		case 30000: mInAppPurchase.requestPurchase("wsc30000_coins", null);
        			break;
        		case 70000: mInAppPurchase.requestPurchase("wsc70000_coins", null);
        			break;
        		}
        	}else if (msg.what == WHAT_ON_COIN_PURCHASED) {
        		switch(msg.arg1) {
        		case 10000: {
        			// scene.onMoneyAdd credits the coins before saveGameMoney persists the
        			// GamePreference total, so scene must exist when a purchase arrives.
        			scene.onMoneyAdd(10000);
        			GamePreference.getInstance(MainGame.this).saveGameMoney();
        			
        			((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(MainGame.this).mGameMoney);
					
        		}
        			break;
        		case 30000: {
        			scene.onMoneyAdd(30000);
        			GamePreference.getInstance(MainGame.this).saveGameMoney();
        			((TextView) ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(MainGame.this).mGameMoney);
        		}
        			break;
        		case 70000: {
        			scene.onMoneyAdd(70000);
        			GamePreference.getInstance(MainGame.this).saveGameMoney();
        			((TextView)ui_coins.findViewById(R.id.coin_money)).setText(""+GamePreference.getInstance(MainGame.this).mGameMoney);
				}
        			break;
        		}
        	}
        }
	};
	private DoodleInAppPurchase mInAppPurchase;
	private void setupAdmob() {
        // Inflated full-screen and hidden at once; showAdmob makes it visible later.
        View v = getLayoutInflater().inflate(R.layout.zombie_admob, null);
        this.addContentView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        v.setVisibility(View.GONE);
        
        mAdmobLayout = v;
	}
	
	private void showAdmob() {
		mAdmobHandler.sendEmptyMessage(19861208);
	}
	
	private void dismissAdmob() {
		mAdmobHandler.sendEmptyMessage(19861209);
	}
	
	private void jumpToMarket() {
		mAdmobHandler.sendEmptyMessage(19861210);
	}
	
	private void jumpToMoreGame() {
		mAdmobHandler.sendEmptyMessage(19861211);
	}
		
	private void _internalJumpToMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Builds a market details URI for this app's package; if no activity handles it,
		// startActivity throws and a toast appears instead.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
		}catch (Exception e) {
			Toast.makeText(MainGame.this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}
	public void updateSoundSetting() {
		// Only a stored value of 1 counts as on; the menu and pause-panel buttons are updated
		// together, sound for effects and voice for music.
		if(GamePreference.getInstance(this).mGameSound==1){
			((Button) menu_game.findViewById(R.id.gamemenu_sound)).changeAction( R.id.menu_sound);
			((Button) ui_game.findViewById(R.id.pausemenu_sound)).changeAction( R.id.menu_sound);
			soundmanager.setSoundOn(true);
		}else{
			((Button) menu_game.findViewById(R.id.gamemenu_sound)).changeAction( R.id.menu_sound_off);
			((Button) ui_game.findViewById(R.id.pausemenu_sound)).changeAction( R.id.menu_sound_off);
			soundmanager.setSoundOn(false);
		}
		if(GamePreference.getInstance(this).mGameVoice==1){
			((Button) menu_game.findViewById(R.id.gamemenu_voice)).changeAction( R.id.menu_voice);
			((Button) ui_game.findViewById(R.id.pausemenu_voice)).changeAction( R.id.menu_voice);
			soundmanager.setMusicOn(true);
		}else{
			((Button) menu_game.findViewById(R.id.gamemenu_voice)).changeAction( R.id.menu_voice_off);
			((Button) ui_game.findViewById(R.id.pausemenu_voice)).changeAction( R.id.menu_voice_off);
			soundmanager.setMusicOn(false);
		}
	}
	public void buyCoin(int number){
		// Does nothing when billing is unsupported; otherwise the amount goes to mInAppHandler in
		// arg1.
		if(mInAppPurchase.isBillingSupported()){
			Message msg = mInAppHandler.obtainMessage(WHAT_DEAL_IN_APP);
			msg.arg1 = number;
			mInAppHandler.sendMessage(msg);
		}
	}
	@Override
    public void earnedTapPoints(int amount){
    	// Logs only; the balance is moved into game money in getUpdatePoints.
    	Log.w("Tapjoy-------------------earnedTapPoints","amount: "+amount);
    }
    
	@Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
		// Moves the whole balance into game money, e.g. 150 points add 150 coins and then 150
		// points are spent.
		Log.w("Tapjoy-------------------getUpdatePoints", "pointTotal: "+pointTotal);
		// Move the Tapjoy balance into the in-game money
    	GamePreference.getInstance(MainGame.this).mGameMoney+=pointTotal;
    	// Spending the full balance at once keeps the same points from being added again on the
    	// next getTapPoints.
    	TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, MainGame.this);
    	GamePreference.getInstance(MainGame.this).saveGameMoney();
    }

	@Override
	public void getUpdatePointsFailed(String error) {
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
	}	

}
