/*
 * Shows one list of news or videos, fetched through ServiceManager, inside a pull-to-refresh
 * layout. getInstance packs the content type, the request tag, the title, and either titulos or
 * show into the arguments. onAttach shows a progress dialog. onViewCreated reads the arguments,
 * sends an analytics screen name, adds a title header when show is set, and calls search(type).
 * For each type, search sends one request; its handler builds a ListViewFragmentAdapter, hides the
 * progress dialog and animates the list in, or shows the noContent text when the result is empty
 * or fails. The scroll listener and the refresh listener share the list, header and swipe layout,
 * and the item click listener opens the tapped entry.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.adapters.ListViewFragmentAdapter;
import com.dalnenia.copaamerica.dialog.FragmentDetailsContent;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance handles one content type for its whole life, fixed by the "type" argument, and
 * every pull-to-refresh re-sends that same request.
 */
public class ListViewFragment extends Fragment{

	/**
	 * These values choose the request sent in search, the mode handed to the adapter, the click
	 * behaviour and the header prefix.
	 */
	public static final int VIDEO_TYPE = 0;
	public static final int VIDEO_TYPE_PLAYLIST = 1;
	public static final int NEW_TYPE = 2;
	public static final int NEW_TYPE_2 = 3;

	/**
	 * onViewCreated overwrites this default with -1 when the arguments lack "type"; -1 matches no
	 * case, so search then sends nothing.
	 */
	private int type = VIDEO_TYPE;
	private BaseActivity activity;
	private ListView listView;

	/**
	 * Stays null unless show is set; the scroll listener checks for null before fading or moving
	 * anything.
	 */
	private ViewGroup header;
	/**
	 * Holds the header height, measured once after its first layout pass; onScroll divides the
	 * header bottom by it to get the fade fraction.
	 */
	private int mMinHeaderTranslation;
	private String title;
    /**
     * Stays empty unless the "titulos" argument is non-null; playlist videos carry it through
     * setTitleFragment and the click extras.
     */
    private String titulosFragment = "";

	private boolean show = false;

	/**
	 * Created and shown in onAttach; each result branch of search dismisses it only if it is still
	 * showing.
	 */
	private CustomProgressDialog progress;
	/**
	 * Holds the "tag" argument, which is sent as the request parameter to ServiceManager; it is
	 * not used as a log tag.
	 */
	private String TAG;

	private SwipeRefreshLayout swipeLayout;
	private TextViewCustom noContent;
	private ListViewFragmentAdapter adapter;

	/**
	 * The clicked item is read from the row view's tag stored under R.string.custom_tag and cast
	 * to News or Video according to type.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(type == NEW_TYPE || type == NEW_TYPE_2) {
				try {
					// Skips the placeholder rows with id -1 that search inserts for NEW_TYPE_2;
					// for NEW_TYPE no placeholders are inserted, so the check has no effect there.
					if (((News) view.getTag(R.string.custom_tag)).getIdNew() == -1) return;
					// Phones open a full ContentDetailsActivity. Tablets show the article in a
					// FragmentDetailsContent dialog instead, with no Bundle.
					if(!activity.IS_TABLET){
						News article = (News)view.getTag(R.string.custom_tag);
						Bundle b = new Bundle();

						Log.e("Nombre art", article.getTitle());
						
						// These Bundle keys are the extras that ContentDetailsActivity receives;
						// the date is formatted through DateUtils before it is passed.
						b.putString("imgUrl", article.getBigImage());
						b.putString("title", article.getTitle());
						b.putString("date", DateUtils.getNewFormattedDate(activity, article.getDate()));
						b.putString("details", article.getDescription());
						b.putString("text", article.getText());
						b.putString("id", String.valueOf(article.getIdNew()));
						
						Intent i = new Intent(activity, ContentDetailsActivity.class);
						i.putExtras(b);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

						getActivity().startActivity(i);
					}else{
						News article = (News)view.getTag(R.string.custom_tag);
						FragmentDetailsContent f = new FragmentDetailsContent();
						f.setNews(article);
						f.show(getFragmentManager(),"");
					}
				} catch (Exception e) {
					// Any failure, such as a tag that is not a News, is logged, and the click does
					// nothing.
					e.printStackTrace();
					Log.e("Error en onItemClick", "-> "+e.getMessage());
				}
			}else if(type == VIDEO_TYPE){
				try {
					Video video = (Video)view.getTag(R.string.custom_tag);
					
					Bundle b = new Bundle();
					
					b.putString("imgUrl", video.getImage());
					b.putString("title", video.getTitle());
					b.putString("date", DateUtils.getNewFormattedDate(activity, video.getDate()));
					b.putString("details", video.getDescription());
					b.putString("text", video.getText());
					// Sets type 1 for every video entry, and passes the URL that getUrlString
					// returns for "hls".
					b.putInt("type", 1);
					b.putString("video", video.getUrlString("hls"));
					b.putString("id", String.valueOf(video.getIdVideo()));
					
					Intent i = new Intent(activity, ContentDetailsActivity.class);
					i.putExtras(b);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					activity.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            else if(type == VIDEO_TYPE_PLAYLIST){
                try {
                    Video video = (Video)view.getTag(R.string.custom_tag);
                    // Placeholder rows inserted by the playlist branch of search carry id -1 and
                    // do not open anything.
                    if (video.getIdVideo() == -1) return;

                    Bundle b = new Bundle();

                    b.putString("imgUrl", video.getImage());
                    b.putString("title", video.getTitle());
                    b.putString("date", DateUtils.getNewFormattedDate(activity, video.getDate()));
                    b.putString("details", video.getDescription());
                    b.putString("text", video.getText());
                    b.putInt("type", 1);
                    b.putString("video", video.getUrlString("hls"));
                    b.putString("id", String.valueOf(video.getIdVideo()));
                    // Only the playlist branch adds the "titulos" extra, taken from the fragment
                    // argument.
                    b.putString("titulos",titulosFragment);

                    Intent i = new Intent(activity, ContentDetailsActivity.class);
                    i.putExtras(b);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
	};

	/**
	 * Dims the list to 0.3 alpha and disables it while the request runs; both the loaded and error
	 * handlers in search restore full alpha, re-enable the list and stop the spinner.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			listView.setEnabled(false);
			ViewHelper.setAlpha(listView, 0.3f);
			noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			search(type);
		}
	};


	/**
	 * Does not set "show", so onViewCreated leaves show false and adds no header.
	 */
	public static ListViewFragment getInstance(int type, String tag,String title,String titulos){
		ListViewFragment fragment = new ListViewFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("tag", tag);
		b.putString("title", title);
        b.putString("titulos",titulos);
		fragment.setArguments(b);
		return fragment;
	}
	/**
	 * Overload that sets show. titulos stays unset, so titulosFragment keeps its empty default.
	 */
	public static ListViewFragment getInstance(int type, String tag,String title,boolean show){
		ListViewFragment fragment = new ListViewFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("tag", tag);
		b.putString("title", title);
		b.putBoolean("show", show);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity; any other activity fails this cast at attach
		// time.
		this.activity = (BaseActivity)activity;
		// The dialog appears as soon as the fragment attaches, before the view or the request
		// exists. Back can cancel it, but a touch outside cannot.
		progress = new CustomProgressDialog(this.activity);
		progress.show();
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Restores the action bar that onViewCreated and inflateHeader changed. adapter is still
		// null if no load ever produced rows.
		activity.resetActionbar();
		if(adapter!=null)
			adapter.dispose();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must provide list_view, no_content and swipe_container, since each is used
		// later without a null check.
		View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

		listView = (ListView)rootView.findViewById(R.id.list_view);
		noContent = (TextViewCustom)rootView.findViewById(R.id.no_content);
		swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(refreshListener);
		swipeLayout.setColorSchemeResources(R.color.base);

		// Registered before any data arrives, so swipe enabling and header fading start with the
		// first scroll callback.
		listView.setOnScrollListener(scrollListener); 
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Bundle b = getArguments();

		if(b!=null){
			title = b.getString("title");
			// A missing key yields -1, which no switch here or in search handles.
			type = b.getInt("type",-1);
			TAG = b.getString("tag");
            if(b.getString("titulos")!=null)
                titulosFragment = b.getString("titulos");
            // containsKey makes show true only when the key is present and true, so the first
            // getInstance overload always gives false.
            show = b.containsKey("show") && b.getBoolean("show", true);
			activity.changeActionbarTitle(title);

            // Sends a screen name to analytics per type. The playlist case also sets the list's
            // top margin to 4 px in its existing layout params.
            switch (type) {
                case VIDEO_TYPE:
                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Videos");
                    break;
                case VIDEO_TYPE_PLAYLIST:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    params.topMargin = 4;
                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Videos");
                    break;
                case NEW_TYPE:
                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Noticias");
                    break;
                case NEW_TYPE_2:
                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Noticias");
                    break;
            }

			// The header is added here, before search sets any adapter; on older Android releases
			// a ListView accepts header views only before setAdapter.
			if(show){
				inflateHeader();
			}
			search(type);
		}

	}

	/**
	 * Metodo para hacer la busqueda del request solicitado
	 * @param type Tipo de servicio a realiza
	 */
	private void search(final int type) {

		// Each case below sets the empty-state text first, so that text is already in place if the
		// result turns out empty.
		ServiceManager sManager = ServiceManager.getInstance(activity);
		Log.d("CONCHA", "Type: " + type);
		switch (type) {
		case NEW_TYPE:

			noContent.setText("No hay noticias disponibles".toUpperCase());

			sManager.getNews(new ServiceManager.ServiceManagerHandler<InfoRequest>()
			{
				@Override
				public void loaded(InfoRequest megaInfoRequest)
				{
					super.loaded(megaInfoRequest);

					// Restored before the try, so a refresh always ends its dimmed state even when
					// parsing below throws.
					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					try 
					{
						Log.e("Done!","ServiceManager getNews "+ megaInfoRequest.getNews().size());

						if(megaInfoRequest.getNews().size()>0){

							// Each successful load builds a new adapter and replaces the previous
							// one on the list.
							adapter  = new ListViewFragmentAdapter(type, megaInfoRequest, activity);

							listView.setAdapter(adapter);
							listView.setOnItemClickListener(itemClickListener);
							listView.setVisibility(View.VISIBLE);
							// Starts fully transparent so that the delayed startVerticalAnimation
							// call can reveal it.
							listView.setAlpha(0);

							// TimerTask runs on a background thread, so the dialog and animation
							// calls go through runOnUiThread after the 200 ms delay.
							Timer timer = new Timer();

							timer.schedule(new TimerTask() 
							{
								@Override
								public void run() 
								{

									activity.runOnUiThread(new Runnable() {
										public void run() {
											if(progress!=null && progress.isShowing()){
												progress.dismiss();
												progress.cancel();
											}
											activity.startVerticalAnimation(listView);
										}
									});
								}
							},200);

						}else{
							// With zero news the list keeps its previous adapter, and the
							// empty-state text is shown on top.
							noContent.setVisibility(View.VISIBLE);
							if(progress!=null && progress.isShowing()){
								progress.dismiss();
								progress.cancel();
							}
						}

					} 
					catch (Exception e) 
					{
						// Any exception, for instance a null news list, hides the list and shows
						// the empty-state text.
						if(progress!=null && progress.isShowing()){
							progress.dismiss();
							progress.cancel();
						}
						listView.setVisibility(View.GONE);
						noContent.setVisibility(View.VISIBLE);

						Log.e("ListViewFragment", "error: "+e.getMessage());
						e.printStackTrace();
					}
				}

				@Override
				public void error(String error) {
					// A failed request takes the same path as an exception: the list is restored
					// and hidden, and the empty-state text is shown.
					super.error(error);

					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
						progress.cancel();
					}

					listView.setVisibility(View.GONE);
					noContent.setVisibility(View.VISIBLE);

				}
			},TAG);
			break;
		case NEW_TYPE_2:

            String typeNews = "";
            // title must be non-null here, and the comparison ignores case. The chosen suffix is
            // added to TAG in the query passed to getNews, so a refresh sends the same query.
            if(title.equalsIgnoreCase("figuras")){
                typeNews = "&campeonato=atletismopekin&tag=1";
            }else{
                typeNews = "&notag=1";
            }

			noContent.setText("No hay noticias disponibles".toUpperCase());

			sManager.getNews(new ServiceManager.ServiceManagerHandler<InfoRequest>()
			{
				@Override
				public void loaded(InfoRequest megaInfoRequest)
				{
					super.loaded(megaInfoRequest);

					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					try 
					{
						Log.e("Done!","ServiceManager getNews "+ megaInfoRequest.getNews().size());

						if(megaInfoRequest.getNews().size()>0){
							ArrayList<News> newsFinal = new ArrayList<News>();
							
							int size = megaInfoRequest.getNews().size();
							// One shared instance with id -1 fills every placeholder position, and
							// the click listener skips it.
							News dummy = new News(); 
							
							dummy.setIdNew(-1);
							
							// Insert a placeholder entry after the second item and then every five items
							for(int i = 0; i< size ; i++){
								newsFinal.add(megaInfoRequest.getNews().get(i));
								// The condition holds for i = 1, 6, 11, 16 and so on. With eight
								// items a..h, the result is a b P c d e f g P h, ten rows in
								// total.
								if((i>2 && (i-1)%5==0) || i==1){
									newsFinal.add(dummy);
								}
							}
							
							// The request's list is replaced before the adapter is built, so the
							// adapter's positions already include the placeholders.
							megaInfoRequest.setNews(newsFinal);
							adapter  = new ListViewFragmentAdapter(type, megaInfoRequest, activity);

							listView.setAdapter(adapter);
							listView.setOnItemClickListener(itemClickListener);
							listView.setVisibility(View.VISIBLE);
							listView.setAlpha(0);

							Timer timer = new Timer();

							timer.schedule(new TimerTask() 
							{
								@Override
								public void run() 
								{

									activity.runOnUiThread(new Runnable() {
										public void run() {
											if(progress!=null && progress.isShowing()){
												progress.dismiss();
												progress.cancel();
											}
											activity.startVerticalAnimation(listView);
										}
									});
								}
							},200);

						}else{
							noContent.setVisibility(View.VISIBLE);
							if(progress!=null && progress.isShowing()){
								progress.dismiss();
								progress.cancel();
							}
						}

					} 
					catch (Exception e) 
					{
						if(progress!=null && progress.isShowing()){
							progress.dismiss();
							progress.cancel();
						}
						listView.setVisibility(View.GONE);
						noContent.setVisibility(View.VISIBLE);
						e.printStackTrace();
					}
				}

				@Override
				public void error(String error) {
					super.error(error);
					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
						progress.cancel();
					}

					listView.setVisibility(View.GONE);
					noContent.setVisibility(View.VISIBLE);
				}
			},TAG + typeNews);
			break;
		// Plain videos are shown as returned, without placeholder rows.
		case VIDEO_TYPE:

			noContent.setText("No hay videos disponibles".toUpperCase());

			sManager.getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>()
			{
				@Override
				public void loaded(InfoRequest megaInfoRequest)
				{
					super.loaded(megaInfoRequest);
					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					try 
					{
						// Logs the whole request object, not the list size as the news branches
						// do.
						Log.e("Done!","ServiceManager getVideo "+megaInfoRequest);

						if(megaInfoRequest.getVideos().size()>0){

							adapter  = new ListViewFragmentAdapter(type, megaInfoRequest, activity);

							listView.setAdapter(adapter);
							listView.setOnItemClickListener(itemClickListener);
							listView.setAlpha(0);

							Timer timer = new Timer();

							timer.schedule(new TimerTask() 
							{
								@Override
								public void run() 
								{

									activity.runOnUiThread(new Runnable() {
										public void run() {
											// Exceptions from dismissing the dialog or running the
											// animation are caught here and only printed.
											try
											{
												if(progress!=null && progress.isShowing()){
													progress.dismiss();
													progress.cancel();
												}
												activity.startVerticalAnimation(listView);
											}catch(Exception e){
												e.printStackTrace();
											}
										}
									});
								}
							},200);
						}else{
							noContent.setVisibility(View.VISIBLE);
							if(progress!=null && progress.isShowing()){
								progress.dismiss();
								progress.cancel();
							}
						}

					} 
					catch (Exception e) 
					{
						if(progress!=null && progress.isShowing()){
							progress.dismiss();
							progress.cancel();
						}
						listView.setVisibility(View.GONE);
						noContent.setVisibility(View.VISIBLE);
						e.printStackTrace();
					}
				}

				@Override
				public void error(String error) {
					super.error(error);
					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1f);
					swipeLayout.setRefreshing(false);
					if(progress!=null && progress.isShowing()){
						progress.dismiss();
						progress.cancel();
					}

					listView.setVisibility(View.GONE);
					noContent.setVisibility(View.VISIBLE);
				}
			},TAG);
			break;
            // Like NEW_TYPE_2, this branch inserts placeholders, and it also stamps
            // titulosFragment on each real video.
            case VIDEO_TYPE_PLAYLIST:

                noContent.setText("No hay videos disponibles".toUpperCase());
                Log.d("CONCHA", "Calling service: " + TAG);
                sManager.getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>()
                {
                    @Override
                    public void loaded(InfoRequest megaInfoRequest)
                    {
                        super.loaded(megaInfoRequest);
                        Log.d("CONCHA", "Playlist data loaded");
                        listView.setEnabled(true);
                        ViewHelper.setAlpha(listView, 1f);
                        swipeLayout.setRefreshing(false);
                        try
                        {
                            Log.e("Done!","ServiceManager getVideo "+megaInfoRequest.getVideos().size());

                            if(megaInfoRequest.getVideos().size()>0){
                                ArrayList<Video> videoFinal = new ArrayList<Video>();

                                int size = megaInfoRequest.getVideos().size();
                                Video dummy = new Video();

                                dummy.setIdVideo(-1);

                                // Insert a placeholder entry after the second item and then every five items
                                for(int i = 0; i< size ; i++){
                                    videoFinal.add(megaInfoRequest.getVideos().get(i));
                                    // Only real videos receive the title; the shared dummy is left
                                    // as it was.
                                    megaInfoRequest.getVideos().get(i).setTitleFragment(titulosFragment);
                                    if((i>2 && (i-1)%5==0) || i==1){
                                        videoFinal.add(dummy);
                                    }
                                }

                                megaInfoRequest.setVideos(videoFinal);

                                // The adapter is given VIDEO_TYPE_PLAYLIST explicitly, which
                                // equals the type value this branch runs for.
                                adapter  = new ListViewFragmentAdapter(
                                        VIDEO_TYPE_PLAYLIST,
                                        megaInfoRequest,
                                        activity);

                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(itemClickListener);
                                listView.setVisibility(View.VISIBLE);
                                listView.setAlpha(0);

                                Timer timer = new Timer();

                                timer.schedule(new TimerTask()
                                {
                                    @Override
                                    public void run()
                                    {

                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if(progress!=null && progress.isShowing()){
                                                    progress.dismiss();
                                                    progress.cancel();
                                                }
                                                activity.startVerticalAnimation(listView);
                                            }
                                        });
                                    }
                                },200);
                            }else{
                                noContent.setVisibility(View.VISIBLE);
                                // Unlike the other branches, an empty playlist also hides the
                                // list, so no earlier rows stay visible.
                                listView.setVisibility(View.GONE);
                                if(progress!=null && progress.isShowing()){
                                    progress.dismiss();
                                    progress.cancel();
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            if(progress!=null && progress.isShowing()){
                                progress.dismiss();
                                progress.cancel();
                            }
                            listView.setVisibility(View.GONE);
                            noContent.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String error) {
                        super.error(error);
                        Log.d("CONCHA", error);
                        listView.setEnabled(true);
                        ViewHelper.setAlpha(listView, 1f);
                        swipeLayout.setRefreshing(false);
                        if(progress!=null && progress.isShowing()){
                            progress.dismiss();
                            progress.cancel();
                        }

                        listView.setVisibility(View.GONE);
                        noContent.setVisibility(View.VISIBLE);
                        Log.e("ListViewFragment", "error: "+error);
                    }
                },TAG);

                break;

		}


	}

	/**
	 * Metodo para inicializar header de la lista
	 */
	private void inflateHeader() {
		// Reuses the header if one was already inflated. Passing listView with attach set to false
		// supplies list layout params without adding the view yet.
		if (header == null) {
			LayoutInflater mInflater = activity.getLayoutInflater();
			header = (ViewGroup) mInflater.inflate(R.layout.formation_row_item_separator, listView, false);
		}

		// Add header view to ListView
		listView.addHeaderView(header, null, false);

		// The header has no height until it is laid out, so the height is read in a one-shot
		// global layout listener.
		ViewTreeObserver vto = header.getViewTreeObserver();
		if (vto.isAlive()) {
			// The listener removes itself on its first call, so mMinHeaderTranslation is measured
			// only once.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removal method was renamed in API 16 (JELLY_BEAN), so older
					// devices call the deprecated name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// Stays 0 until this runs, and onScroll divides by it.
					mMinHeaderTranslation = header.getHeight();
				}
			});
		} 
		//Place logo title if is not visible in view
		activity.setFakeTitle(title);

		// Get text view from header layout and set title
		header.findViewById(R.id.view_divider).setVisibility(View.GONE);
		// Null is never checked: the separator layout must contain textView_formationSeparator and
		// view_divider.
		TextViewCustom textView_formationSeparator = (TextViewCustom)header.findViewById(R.id.textView_formationSeparator);	

		if(show){
			// Only titles other than "Noticias" and "Videos" get a prefix. For example, title
			// "Brasil" with NEW_TYPE becomes "Noticias: Brasil".
			if(!title.equals("Noticias") && !title.equals("Videos")){
				String extra = "";
				switch (type) {
				case VIDEO_TYPE:
					extra = "Videos: ";
					break;
                case VIDEO_TYPE_PLAYLIST:
                    extra = "Videos: ";
                    break;
				case NEW_TYPE:
					extra = "Noticias: ";
					break;
				case NEW_TYPE_2:
					extra = "Noticias: ";
					break;
				}
				// This overwrites the title field itself, so later reads of title within the
				// fragment see the prefixed text.
				title = extra+title;
			}
			textView_formationSeparator.setText(title);
			textView_formationSeparator.setTextSize(22f);
		}
		else{
			textView_formationSeparator.setVisibility(View.GONE);
		}

	}


	/**
	 * Drives two effects: pull-to-refresh works only at the very top of the list, and the header
	 * fades and the action bar logo moves while the header scrolls away.
	 */
	private android.widget.AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) { /* ignore */ }

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Get header top position for list header fade effect
			int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ?
					0 : listView.getChildAt(0).getTop();
			
			// Refresh is allowed only when row 0 is first and its top edge is not above the list.
			// Any other pull gesture scrolls the list instead.
			swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

			if (header != null) {
				float newTop = header.getBottom();
				// With a header height of 100 and a header bottom of 60, headerTranslation = -(1 -
				// 0.6) = -0.4, so the logo moves by 0.4 and the alpha becomes 0.6; a fully visible
				// header gives 0 and alpha 1.
				float headerTranslation = -1 * (1 - (newTop / mMinHeaderTranslation));
				// The header sits at position 0, so once a later row is first the header has
				// scrolled off and the logo is placed at its end value 1.
				if (firstVisibleItem > 0) {
					// Scroll header
					activity.moveActionBarLogo(1);
				} else {
					// Show header with fade effect
					activity.moveActionBarLogo(-1 * headerTranslation);

					// Step header fade 
					ViewHelper.setAlpha(header, 1 - (-1 * headerTranslation));
				}
			}
		}
	};

}
