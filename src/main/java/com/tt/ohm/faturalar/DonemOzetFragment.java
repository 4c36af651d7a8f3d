/*
 * Shows call and SMS usage for one billing period, with a two-page chart pager below the totals.
 * onCreateView wires the page indicator and both arrow buttons to a shared currentPage, then
 * redraws from the static periodSummary or calls loadPeriodSummary. loadCallback checks the
 * success flag, extends AppConstants.donemData with the usage totals, caches the response and
 * calls showSummary. showSummary fills the labels, attaches the pager adapter and indicator and
 * installs a touch listener that separates vertical scrolling from horizontal paging. The two
 * chart builders turn each category's call fee into a percentage of the total call amount.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.DonemOzetPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PieChartBuilder;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.UsageResponse;
import unnamed.UsageSummary;
import unnamed.WebRequestTask;

public class DonemOzetFragment extends BaseFragment
{

	ViewPager viewPager;
	TextView periodLabel;
	TextView talkDurationText;
	TextView talkCountText;
	TextView smsCountText;
	TextView discountText;

	LinearLayout contentLayout;
	ScrollView scrollView;
	ProgressBar progressBar;
	String period;
	/**
	 * Static, so the loaded usage is shared by all instances and reused on view recreation. The
	 * request runs only while it is null.
	 */
	public static UsageResponse periodSummary;
	CirclePageIndicator mIndicator;

	TextView indicatorText;
	LinearLayout rigtArrow;
	LinearLayout leftArrow;
double totalAmount=0;
/**
 * Index of the page shown, 0 or 1. onPageSelected keeps it in step, and the arrow buttons change
 * it.
 */
int currentPage=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fatura_donemozet, container, false);

		try
		{
			indicatorText=(TextView)v.findViewById(R.id.indicator);
			leftArrow=(LinearLayout)v.findViewById(R.id.left_scrl_faturaozeti);
			rigtArrow=(LinearLayout)v.findViewById(R.id.right_scrl_faturaozeti);
			
			// The pager starts on the first page, so only the right arrow is visible.
			leftArrow.setVisibility(View.GONE);
			contentLayout = (LinearLayout) v.findViewById(R.id.donemozetlayout);
			scrollView = (ScrollView) v.findViewById(R.id.donemozetscrollview);
			progressBar = (ProgressBar) v.findViewById(R.id.loadingprogress);
			viewPager = (ViewPager) v.findViewById(R.id.donemozetviewpager);
			periodLabel = (TextView) v.findViewById(R.id.donem);
			talkDurationText = (TextView) v.findViewById(R.id.tksuresi);
			talkCountText = (TextView) v.findViewById(R.id.tkadedi);
			smsCountText = (TextView) v.findViewById(R.id.tasadedi);
			discountText = (TextView) v.findViewById(R.id.ktindirim);

			mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator_donemozet);

			mIndicator.setOnPageChangeListener(new OnPageChangeListener()
					{

						@Override
						public void onPageSelected(int arg0)
						{
							// Pages are numbered from one over a fixed count of two, so index 1
							// shows "2/2". The arrows then show only the direction that still
							// leads to another page.
							indicatorText.setText((arg0+1)+"/2");
						
							currentPage=arg0;
							if(currentPage==1)
							{
								rigtArrow.setVisibility(View.GONE);
								leftArrow.setVisibility(View.VISIBLE);
							}
							else if(currentPage==0)
							{
								rigtArrow.setVisibility(View.VISIBLE);
								leftArrow.setVisibility(View.GONE);
							}

						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2)
						{

						}

						@Override
						public void onPageScrollStateChanged(int arg0)
						{

						}

					});

			rigtArrow.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v)
					{
                   if(currentPage!=1)
				   {
					   // Pre-increments so the indicator moves from page 0 to 1, and
					   // onPageSelected then stores the same index again. On page 1 the tap does
					   // nothing.
					   mIndicator.setCurrentItem(++currentPage);
					  
				   }
						
					}




				});
				leftArrow.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v)
					{
						if(currentPage!=0)
						{
							// Mirror of the right arrow: moves from page 1 to 0 and ignores taps
							// on page 0.
							mIndicator.setCurrentItem(--currentPage);
						
						}

					}




				});


			// Arguments must be set, and the period must hold year then two-digit month, as
			// showSummary slices it.
			period = getArguments().getString("donem");


			if (periodSummary == null)
			{
				loadPeriodSummary();
			}
			else
			{
				showSummary();
			}

		}
		catch (NullPointerException zz)
		{
			System.out.println("Crashhhhhh D");


		}

		return v;
	}

	/**
	 * A tab of GorusmeDetayFragment: the header and its e-mail button are the parent's, so they
	 * are set up again when this tab resumes.
	 */
	@Override
	public void setupHeader()
	{
		((BaseFragment) getParentFragment()).setupHeader();
	}

	@Override
	public void setupScreenInfo()
	{

	}
	ResponseListener loadCallback = new ResponseListener()
	{

		public void onResponse(String result)
		{
			// Hidden before any check so it never stays visible after a reply. A null reply leaves
			// the content hidden.
			progressBar.setVisibility(View.GONE);

			try
			{
				if (result != null)
				{

					// Unlike the bill summary screen, the raw JSON and its success flag are read
					// before mapping to the model. On failure, "data" holds a nested JSON text
					// whose "description" is shown.
					JSONObject summaryJSON = new JSONObject(result);

					boolean success = summaryJSON.getBoolean("success");

					if (!success)
					{
						String data = summaryJSON.getString("data");

						JSONObject errors = new JSONObject(data);

						String errorMsg = errors.getString("description");

						showMessage(errorMsg);
					}
					else
					{
						String data = summaryJSON.getString("data");
						// Strips the first and last characters of the data text, its braces,
						// before the totals are appended below.
						AppConstants.donemData = data.substring(1, data.length() - 1);

						UsageResponse response = null;

						try
						{
							response = jsonParser.fromJson(result, UsageResponse.class);

							// append the call and SMS totals to the cached period data
							String toplamkonusmaadedi = new String(",\"toplamKonusmaAdedi\" : " + response.usage.totalCallCount + ",");

							String toplamkonusmasuresi = new String("\"toplamKonusmaSuresi\" : " + response.usage.totalCallMinutes + ",");

							String kazanilantoplamindirim = new String("\"kazanilanToplamIndirim\" : " + response.usage.totalCallDiscount + ",");

							String atilantoplamXXXx = new String("\"atilanToplamSMSAdedi\" : " + response.usage.totalSmsCount);

							// Each piece starts or ends with a comma so the pieces join onto the
							// stripped data as more key-value pairs. With 12 calls, 30 minutes,
							// discount 4.5 and 7 SMS, it appends ,"toplamKonusmaAdedi" :
							// 12,"toplamKonusmaSuresi" : 30,"kazanilanToplamIndirim" :
							// 4.5,"atilanToplamSMSAdedi" : 7. If mapping throws, the alert shows
							// and donemData keeps only the stripped data.
							AppConstants.donemData += toplamkonusmaadedi + toplamkonusmasuresi + kazanilantoplamindirim + atilantoplamXXXx;
						}
						catch (Exception zz)
						{
							AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);

						}

						// Only a mapped response makes the content visible. It is cached first
						// because showSummary reads the static field.
						if (response != null)
						{
							contentLayout.setVisibility(View.VISIBLE);
							periodSummary = response;
							showSummary();
						}
			

					}

				}
			}
			catch (Exception cc)
			{
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};




	public void loadPeriodSummary()
	{
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		CustomerProfile profile = MobileOhmApplication.getSelectedProduct();

		WebRequestTask task = new WebRequestTask(activity, loadCallback);

		// Sends the selected product's service number and bill account number with the period.
		task.setParams(RequestParams.buildBillParams(profile.getHizmetNo(), period, profile.getFaturaHesapNo()));

		task.setPath("/rest/getDonemOzeti");
		

		// The task's own progress dialog is off, and the inline progressBar shown above marks the
		// wait instead.
		task.setShowProgress(false);

		task.execute(0);
	}


	public void showSummary()
	{
		
		UsageSummary summary = periodSummary.usage;

		String year = period.substring(0, 4);
		String month = period.substring(4, 6);

		periodLabel.setText(GorusmeDetayGrafikViewFragment.monthName(Integer.parseInt(month)) + " " + year);



		// Minutes get a " dk" suffix. The discount is rounded to a whole number, so 4.5 shows as
		// 5.
		talkDurationText.setText(": " + summary.totalCallMinutes + " dk");
		talkCountText.setText(": " + summary.totalCallCount);
		smsCountText.setText(": " + summary.totalSmsCount);
		discountText.setText(": " + Math.round(summary.totalCallDiscount)+" ");

		// A new adapter is built on each call. It is set before the indicator is bound because
		// setViewPager reads the pager's adapter.
		viewPager.setAdapter(new DonemOzetPagerAdapter(this));

		
		mIndicator.setViewPager(viewPager);
		setupSwipeHandling();
	}

	public void setupSwipeHandling()
	{
		// Decides per gesture whether the pager or the scroll view keeps it, measured in raw
		// screen pixels from the touch-down point.
		viewPager.setOnTouchListener(new OnTouchListener()
				{

					int startY;
					int startX;
					int threshold = 30;
					@Override
					public boolean onTouch(View v, MotionEvent m)
					{
						switch (m.getAction())
						{
							case MotionEvent.ACTION_DOWN: 
								{
									startX = (int) m.getRawX();
									startY = (int) m.getRawY();
								}
								break; 
							case MotionEvent.ACTION_MOVE: 
								{
									int xDifference = Math.abs((int) m.getRawX() - startX);
									int yDiffernece = Math.abs((int) m.getRawY() - startY);

									// A move counts once its dominant direction passes 30 pixels:
									// 40 down and 10 across is vertical, while 20 and 10 changes
									// nothing. A vertical move lets the scroll view take the
									// gesture and blocks the parents above it. A horizontal move
									// blocks interception along the pager's parent chain, so the
									// pager keeps the swipe.
									if (yDiffernece > xDifference && yDiffernece > threshold)
									{
										//allow scroller
										viewPager.getParent().requestDisallowInterceptTouchEvent(false);
										scrollView.getParent().requestDisallowInterceptTouchEvent(true);
									}
									else if (xDifference > yDiffernece && xDifference > threshold)
									{

										System.out.println("burada 2");
										// Order matters because each request travels up the parent
										// chain. For any parent both chains share, the value from
										// the second call wins.
										viewPager.getParent().requestDisallowInterceptTouchEvent(true);
										scrollView.getParent().requestDisallowInterceptTouchEvent(false);
									}
								}
								break;
							case MotionEvent.ACTION_UP: 
								{
									// Lifting the finger clears both flags, so the next gesture
									// starts without a preference.
									scrollView.getParent().requestDisallowInterceptTouchEvent(false);
									viewPager.getParent().requestDisallowInterceptTouchEvent(false);
								}

								break;
							default:
								break;
						}

						// Never consumes the event, so the pager still receives it for its own
						// paging.
						return false;
					}

				});

	}



	public View buildPieChartView()
	{

		UsageSummary summary = periodSummary.usage;

		ArrayList<Float> values = new ArrayList<Float>();


		// Each category fee becomes its share of totalCallAmount in percent, so a fee of 25 out of
		// 200 gives 12.5. The five values go to PieChartBuilder in this fixed order.
		double total = summary.totalCallAmount;

		float siCall = (float) ((summary.siCallFee / total) * 100.0);
		float saCall = (float) ((summary.saCallFee / total) * 100.0);
		float maCall = (float) ((summary.maCallFee / total) * 100.0);
		float gsmCall = (float) ((summary.gsmCallFee / total) * 100.0);
		float digerCall = (float) ((summary.otherCallFee / total) * 100.0);

		values.add(siCall);
		values.add(saCall);
		values.add(maCall);
		values.add(gsmCall);
		values.add(digerCall);

		PieChartBuilder builder = new PieChartBuilder(activity);

		return builder.createPieChartView(values);
	}

	public View buildBarChartView()
	{
		

		// Inflated without a parent, so the view is returned detached for the caller to place.
		View v = LayoutInflater.from(activity).inflate(R.layout.faturadetaybarchart2, null);

		final ProgressBar siProgressBar = (ProgressBar) v.findViewById(R.id.siprogressbar);
		final ProgressBar saProgressBar = (ProgressBar) v.findViewById(R.id.saprogressbar);
		final ProgressBar maProgressBar = (ProgressBar) v.findViewById(R.id.maprogressbar);
		final ProgressBar gsmProgressBar = (ProgressBar) v.findViewById(R.id.gsmprogressbar);
		final ProgressBar digerProgressBar = (ProgressBar) v.findViewById(R.id.digerprogressbar);

		final TextView siProgressText = (TextView) v.findViewById(R.id.tv_sigorusme);
		final TextView saProgressText = (TextView) v.findViewById(R.id.tv_sagorusme);
		final TextView maProgressText = (TextView) v.findViewById(R.id.tv_magorusme);
		final TextView gsmProgressText = (TextView) v.findViewById(R.id.tv_gsmgorusme);
		final TextView digerProgressText = (TextView) v.findViewById(R.id.tv_digergorusme);

		UsageSummary summary = periodSummary.usage;
		double total = summary.totalCallAmount;
		float siCall = (float) ((summary.siCallFee / total) * 100.0);
		float saCall = (float) ((summary.saCallFee / total) * 100.0);
		float maCall = (float) ((summary.maCallFee / total) * 100.0);
		float gsmCall = (float) ((summary.gsmCallFee / total) * 100.0);
		float digerCall = (float) ((summary.otherCallFee / total) * 100.0);
		// Labels keep one decimal with a leading percent sign and follow the default locale, so
		// 12.5 shows as "%12.5" or "%12,5". The bars take the truncated integer, 12.
		DecimalFormat df = new DecimalFormat("0.0");
		siProgressText.setText("%" + df.format(siCall));
		saProgressText.setText("%" + df.format(saCall));
		maProgressText.setText("%" + df.format(maCall));
		gsmProgressText.setText("%" + df.format(gsmCall));
		digerProgressText.setText("%" + df.format(digerCall));

		siProgressBar.setProgress((int) siCall);
		saProgressBar.setProgress((int) saCall);
		maProgressBar.setProgress((int) maCall);
		gsmProgressBar.setProgress((int) gsmCall);
		digerProgressBar.setProgress((int) digerCall);
     
		return v;
	}
}
