/*
 * Drives the account tab of an activity supplied through Host: it binds click handlers for the
 * bottom tabs, menu entries, stat tiles and account card, and fills in the user name, level badge,
 * download quota and the favorite, download and playlist counts. setupBottomBar calls
 * setupMineStats, which calls refreshMineStats, so one call wires and fills the page.
 * refreshMineStats can also run alone later, as the account and login dialog callbacks do. The
 * download and playlist counts are shown from caches first and then overwritten by async callbacks
 * that look their views up by id again. The user sync through UserApi.me is throttled by a static
 * timestamp shared by every instance and a per-instance in-flight flag.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.data.Downloads;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.MySongsStore;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MinePageController {
  /**
   * Supplies the activity whose views are searched and switches tabs: selectTab(true) selects
   * home, selectTab(false) selects this tab.
   */
  public interface Host {
    Activity activity();
    void selectTab(boolean home);
  }

  final Host host;
  /**
   * This flag is per instance and stays true while a UserApi.me request is in flight. It is
   * cleared only in MeResultCallback.
   */
  boolean syncingMe=false;

  public MinePageController(Host h){ host=h; }

  /**
   * The two tab views are used without a null check, while each menu entry is bound only if the
   * layout contains it.
   */
  public void setupBottomBar(){
    Activity act=host.activity();
    act.findViewById(R.id.tab_home).setOnClickListener(new HomeTabClickListener());
    act.findViewById(R.id.tab_mine).setOnClickListener(new MineTabClickListener());

    setupMineStats();

    View vipMenu=act.findViewById(R.id.menu_vip); if(vipMenu!=null) vipMenu.setOnClickListener(new MemberMenuClickListener(act));
    View cardKeyMenu=act.findViewById(R.id.menu_cardkey); if(cardKeyMenu!=null) cardKeyMenu.setOnClickListener(new CardKeyMenuClickListener(act));
    View settingsMenu=act.findViewById(R.id.menu_settings); if(settingsMenu!=null) settingsMenu.setOnClickListener(new SettingsMenuClickListener(act));
    View historyMenu=act.findViewById(R.id.menu_history); if(historyMenu!=null) historyMenu.setOnClickListener(new HistoryMenuClickListener(act));
    View aboutMenu=act.findViewById(R.id.menu_about); if(aboutMenu!=null) aboutMenu.setOnClickListener(new AboutMenuClickListener(act));
  }

  /**
   * Binds the three stat tiles that exist, then fills every field through refreshMineStats.
   */
  public void setupMineStats(){
    Activity act=host.activity();

    View statFav=act.findViewById(R.id.stat_fav); if(statFav!=null) statFav.setOnClickListener(new FavoritesStatClickListener(act));
    View statDownload=act.findViewById(R.id.stat_download); if(statDownload!=null) statDownload.setOnClickListener(new DownloadStatClickListener(act));
    View statPlaylist=act.findViewById(R.id.stat_playlist); if(statPlaylist!=null) statPlaylist.setOnClickListener(new PlaylistStatClickListener(act));

    refreshMineStats();
  }

  /**
   * Minimum gap between two UserApi.me requests; lastMeAt is static, so the 30 s window is shared
   * by all controllers in the process.
   */
  private static long ME_MIN_INTERVAL_MS=30*1000L;
  static volatile long lastMeAt=0L;

  /**
   * A negative remaining count means no daily limit; for example r=3 yields "今日下载剩余：3 首", and r=-1
   * yields "下载：不限".
   */
  static String remText(Context c){
    int r=UserStore.downloadRemaining(c);
    return r<0? "下载：不限" : ("今日下载剩余："+r+" 首");
  }

  /**
   * 填充「我的」页账户条等级徽章：根据 UserStore.isVip 选择皇冠/用户图标与底色，
   * 并把等级文案写进 R.id.user_level_text。未登录时隐藏徽章。
   */
  public void applyLevelBadge(){
    Activity act=host.activity();
    View badge=act.findViewById(R.id.user_level_badge);
    ImageView icon=(ImageView)act.findViewById(R.id.user_level_icon);
    TextView tv=(TextView)act.findViewById(R.id.user_level_text);
    if(badge==null) return;
    boolean logged=UserStore.isLoggedIn(act);
    if(!logged){ badge.setVisibility(View.GONE); return; }
    badge.setVisibility(View.VISIBLE);
    boolean vip=UserStore.isVip(act);
    badge.setBackgroundResource(vip?R.drawable.bg_level_vip:R.drawable.bg_level_normal);
    if(icon!=null) icon.setImageResource(vip?R.drawable.ic_level_crown:R.drawable.ic_level_user);
    if(tv!=null){
      String label=UserStore.levelLabel(act);
      boolean expiringSoon=false;
      // VIP 追加剩余天数（永久会员显示“永久”，admin 不追加；剩余 ≤ 7 天标红提醒）
      if(vip && !"admin".equals(UserStore.role(act))){
        long exp=UserStore.vipExpiresAt(act);
        if(exp<=0){
          label=label+" · 永久";
        }else{
          // exp is compared with the clock in seconds, and integer division truncates, so 7 days
          // 23 hours left gives 7 (shown in red) and 8 days 1 hour gives 8; an expiry already past
          // gives a negative value that is clamped to 0 and also shows in red.
          long days=(exp-System.currentTimeMillis()/1000L)/86400L;
          if(days<0) days=0;
          expiringSoon=days<=7;
          label=label+" · 剩余 "+days+" 天";
        }
      }
      tv.setText(label);
      // Red overrides the VIP or normal text color only when the remaining days are at most 7.
      if(expiringSoon) tv.setTextColor(0xFFD9534F);
      else tv.setTextColor(vip?0xFF3A2A00:0xFF666666);
    }
  }

  public void refreshMineStats(){
    Activity act=host.activity();

    TextView userName=(TextView)act.findViewById(R.id.tv_user_name);
    TextView userId=(TextView)act.findViewById(R.id.tv_user_id);
    View userCard=act.findViewById(R.id.user_card);

    if(userName!=null){
      if(UserStore.isLoggedIn(act)) userName.setText(UserStore.username(act));
      else if(UserStore.isKicked(act)) userName.setText("登录已失效，请重新登录");
      else userName.setText("点击登录 / 注册");
    }
    // 刷新等级徽章（普通/VIP 切换图标+底色+文案）
    applyLevelBadge();
    // When logged in but the quota has not been synced yet, a waiting text is shown until
    // MeResultCallback replaces it.
    if(userId!=null){
      // 副标题：未登录提示 / 今日剩余下载额度 / 额度同步中
      if(!UserStore.isLoggedIn(act)) userId.setText(UserStore.isKicked(act)?"账号已在其它设备登录，重新登录即可恢复会员与额度":"登录后同步会员状态与每日额度");
      else if(UserStore.hasQuotaSynced(act)) userId.setText(remText(act));
      else userId.setText("今日额度同步中…");
    }

    // 同步用户信息（额度+会员），30 秒内不重复请求
    if(UserStore.isLoggedIn(act) && !syncingMe && (System.currentTimeMillis()-lastMeAt)>=ME_MIN_INTERVAL_MS){
      // The timestamp and flag are set before the call, so a refresh triggered before the result
      // arrives cannot start a duplicate request.
      lastMeAt=System.currentTimeMillis();
      syncingMe=true;
      UserApi.me(act,new MeResultCallback(act));
    }

    // 点击账户条：已登录打开账号管理，未登录打开登录框；监听只绑定一次
    if(userCard!=null){
      // Any non-null tag skips binding; the listener checks the login state at click time, so one
      // binding serves both the logged-in and logged-out cases.
      if(userCard.getTag()==null){
        userCard.setTag("bound");
        userCard.setOnClickListener(new UserCardClickListener(act));
      }
    }

    TextView favCount=(TextView)act.findViewById(R.id.fav_count);
    if(favCount!=null) favCount.setText(String.valueOf(FavoritesStore.count(act)));

    // 已下载：先用缓存即刻显示，再异步列举更新数字
    TextView dlCount=(TextView)act.findViewById(R.id.dl_count);
    if(dlCount!=null){
      int cached=Downloads.cachedCount(act);
      dlCount.setText(cached>=0? String.valueOf(cached) : "…");
      // No throttle applies here: each refresh starts a new listing, and each result rewrites the
      // same view.
      Downloads.listAsync(act,new DownloadListCallback(act));
    }

    // 我的歌单数量：先用缓存即刻显示，再异步刷新
    TextView plCount=(TextView)act.findViewById(R.id.tv_playlist_count);
    if(plCount!=null){
      int cached=MySongsStore.cachedCount(act);
      plCount.setText(cached>=0?String.valueOf(cached):"…");
      MySongsStore.countAsync(act,new PlaylistCountCallback(act));
    }
  }

  class HomeTabClickListener implements View.OnClickListener {
      @Override public void onClick(View v){ host.selectTab(true); }
  }

  class MineTabClickListener implements View.OnClickListener {
      @Override public void onClick(View v){ host.selectTab(false); }
  }

  class MemberMenuClickListener implements View.OnClickListener {
      final Activity act;
      MemberMenuClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ MemberDialog.show(act); }
  }

  class CardKeyMenuClickListener implements View.OnClickListener {
      final Activity act;
      CardKeyMenuClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ CardKeyDialog.show(act); }
  }

  class SettingsMenuClickListener implements View.OnClickListener {
      final Activity act;
      SettingsMenuClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ act.startActivity(new Intent(act, SettingsActivity.class)); }
  }

  class HistoryMenuClickListener implements View.OnClickListener {
      final Activity act;
      HistoryMenuClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ act.startActivity(new Intent(act, HistoryActivity.class)); }
  }

  class AboutMenuClickListener implements View.OnClickListener {
      final Activity act;
      AboutMenuClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ AboutDialog.show(act); }
  }

  class FavoritesStatClickListener implements View.OnClickListener {
      final Activity act;
      FavoritesStatClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ act.startActivity(new Intent(act, FavoritesActivity.class)); }
  }

  class DownloadStatClickListener implements View.OnClickListener {
      final Activity act;
      DownloadStatClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ act.startActivity(new Intent(act, DownloadActivity.class)); }
  }

  class PlaylistStatClickListener implements View.OnClickListener {
      final Activity act;
      PlaylistStatClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){ act.startActivity(new Intent(act, PlaylistActivity.class)); }
  }

  /**
   * Clears the in-flight flag on both outcomes; on success it reads the name and quota back from
   * UserStore rather than from the callback arguments.
   */
  class MeResultCallback implements UserApi.MeCb {
      final Activity act;
      MeResultCallback(Activity act){ this.act=act; }
      @Override public void onResult(boolean ok,JSONObject user,int remaining,String msg){
        syncingMe=false;
        if(!ok){
          // 失败时重置时间戳，允许下次立即重试
          lastMeAt=0L;
          return;
        }
        // The views are looked up again here instead of being captured at request time, so a view
        // missing from the layout is simply skipped.
        TextView userName=(TextView)act.findViewById(R.id.tv_user_name);
        if(userName!=null) userName.setText(UserStore.username(act));
        TextView userId=(TextView)act.findViewById(R.id.tv_user_id);
        if(userId!=null) userId.setText(remText(act));
      }
  }

  class UserCardClickListener implements View.OnClickListener {
      final Activity act;
      UserCardClickListener(Activity act){ this.act=act; }
      @Override public void onClick(View v){
        // Both dialog callbacks rerun refreshMineStats, which redraws the name, badge and counts
        // and may start a new sync if the 30 s window has passed.
        if(UserStore.isLoggedIn(act)) AccountDialog.show(act,new AccountChangedListener());
        else LoginDialog.show(act,new LoggedInListener());
      }
      class AccountChangedListener implements AccountDialog.OnChanged {
          @Override public void onChanged(){ refreshMineStats(); }
      }
      class LoggedInListener implements LoginDialog.OnLoggedIn {
          @Override public void onLoggedIn(){ refreshMineStats(); }
      }
  }

  class DownloadListCallback implements Downloads.ListCb {
      final Activity act;
      DownloadListCallback(Activity act){ this.act=act; }
      @Override public void onList(List<File> files){
        TextView tv=(TextView)act.findViewById(R.id.dl_count);
        // A null list is shown as 0 rather than leaving the cached value or the "…" placeholder.
        if(tv!=null) tv.setText(String.valueOf(files==null?0:files.size()));
      }
  }

  class PlaylistCountCallback implements MySongsStore.CountCb {
      final Activity act;
      PlaylistCountCallback(Activity act){ this.act=act; }
      @Override public void onCount(int n){
        TextView tv=(TextView)act.findViewById(R.id.tv_playlist_count);
        // Overwrites the cached count or the "…" placeholder with the count returned by
        // MySongsStore.countAsync.
        if(tv!=null) tv.setText(String.valueOf(n));
      }
  }

}
