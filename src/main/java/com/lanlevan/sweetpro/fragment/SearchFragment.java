/*
 * Search screen that reads a query from a text box, offers remote suggestions, and swaps a child
 * container between a start page and a result page. Each text change toggles the clear button at
 * once, and after 400 ms without typing a suggestion request runs on the IO scheduler and fills
 * the dropdown. The keyboard's search action, a picked suggestion, a history key and a key passed
 * in the arguments all lead to startSearch, which replaces the container with a new SearchResult.
 * The isHistoryKeyClick flag is shared by these paths to mute suggestions after a search started
 * in code.
 */
package com.lanlevan.sweetpro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.admediation.AdUtil;
import com.lanlevan.sweetpro.admediation.AdmobInterstitialSingleton;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.util.Constants;
import com.lanlevan.sweetpro.util.FirebaseUtil;
import com.lanlevan.sweetpro.util.SearchUtil;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchFragment extends BaseFragment implements SearchMain.OnMainHistoryListener {
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.search_edit)
  AutoCompleteTextView mSearchEdit;//search text
  @BindView(R.id.search_clean)
  ImageButton mBtnTextClean;
  Unbinder unbinder;
  Disposable editDisposable;
  String intent_key;
  SearchMain mMainFragment;
  SearchResult mSearchResult;

  /**
   * While this is true, debounced text changes show no suggestions. It is set by searches started
   * from the argument key or from history, and only showMainPage clears it.
   */
  boolean isHistoryKeyClick = false;

  public static SearchFragment newInstance(String searchKey) {
    Bundle args = new Bundle();
    args.putString("search_key", searchKey);
    SearchFragment fragment = new SearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      intent_key = getArguments().getString("search_key");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search_fragment2, container, false);
    unbinder = ButterKnife.bind(this, view);
    mBtnTextClean.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mSearchEdit.setText("");
      }
    });
    initSearchEdit();
    initView();
    // An initial key is searched at once. The flag is set first so that the setText below does not
    // also request suggestions once the debounce delay passes.
    if (!TextUtils.isEmpty(intent_key)) {
      isHistoryKeyClick = true;
      mSearchEdit.setText(intent_key);
      mSearchEdit.setSelection(intent_key.length());
      startSearch(intent_key);
    }

    return view;
  }

  private void initView() {
    FragmentManager fm = getChildFragmentManager();
    Fragment fragment = fm.findFragmentById(R.id.fragment_container);
    // If the container already holds a fragment, for example one the child fragment manager
    // restored after recreation, it is left in place and mMainFragment stays null.
    if (fragment == null) {
      mMainFragment = SearchMain.newInstance();
      FragmentTransaction transaction = fm.beginTransaction();

      //add the main page
      transaction.add(R.id.fragment_container, mMainFragment);
      transaction.commit();
    }
  }

  private void initSearchEdit() {
    mSearchEdit.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
    mSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // auto text item click
        String key = parent.getAdapter().getItem(position).toString();
        startSearch(key);
      }
    });

    // search action on the keyboard
    mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed. Any other editor action returns false,
        // so its default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (mSearchEdit.isPopupShowing()) {
            mSearchEdit.dismissDropDown();
          }
          String search_string = v.getText().toString();
          startSearch(search_string);
          return true;
        }
        return false;
      }
    });

    // toggle the clear button and show suggestions while typing
    editDisposable = RxTextView.textChanges(mSearchEdit)
                               .map(CharSequence::toString)
                               .doOnNext(s -> {
                                 // This runs for every change before the debounce, so the clear
                                 // button reacts at once. textChanges also emits the current text
                                 // on subscribe; that first empty value reaches showMainPage
                                 // before the fragment is resumed, so it returns without a
                                 // transaction.
                                 if (TextUtils.isEmpty(s)) {
                                   mBtnTextClean.setVisibility(View.INVISIBLE);
                                   showMainPage();
                                 } else {
                                   mBtnTextClean.setVisibility(View.VISIBLE);
                                 }
                               })
                               .debounce(400, TimeUnit.MILLISECONDS)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(s -> {
                                 // This runs once typing has paused for 400 ms. For example,
                                 // typing "abc" quickly sends one request for "abc" instead of
                                 // three.
                                 if (isHistoryKeyClick == false && !TextUtils.isEmpty(s)) {
                                   showAutoTextResult(s);
                                 }
                               }, Throwable::printStackTrace);
  }

  private void showAutoTextResult(String search_string) {
    Single.just(search_string)
          .doOnSuccess(s -> {
            // The dropdown is emptied first, on the main thread, so suggestions for an older query
            // do not stay visible while the request runs.
            String[] start_list = {};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, start_list);
            mSearchEdit.setAdapter(adapter);
            adapter.notifyDataSetChanged();
          })
          .observeOn(Schedulers.io())
          .map(s -> {
            // The query is URL-encoded as UTF-8 and appended to the suggestion endpoint along with
            // a jsonp parameter. A successful body is parsed by SearchUtil.getSearchResultList.
            String url = Constants.SEARCH_SUGGEST + URLEncoder.encode(search_string, "UTF-8") + "&jsonp=window.google.ac.h";
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // execute blocks, which is why this step runs after observeOn(Schedulers.io()). An
            // IOException here ends the chain in the callback that prints the stack trace.
            Response response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
              return SearchUtil.getSearchResultList(response.body()
                                                        .string())
                               .toArray(new String[0]);
            }
            // A failed response is closed and yields no suggestions, so the dropdown stays empty.
            response.close();
            return new String[0];
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(s -> {
            if (s != null) {
              try {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, s);
                mSearchEdit.setAdapter(adapter);
                adapter.notifyDataSetChanged();
              } catch (Exception e) {
              }
            }
          }, Throwable::printStackTrace);
  }

  @OnClick(
      {
          R.id.search_clean
      })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.search_clean:
        mSearchEdit.setText("");
        break;
    }
  }

  @Override
  public void onHistoryKeyClick(String text) {
    // Called through SearchMain.OnMainHistoryListener. The flag is raised before setText so the
    // resulting text change fetches no suggestions, and the cursor moves to the end of the text.
    isHistoryKeyClick = true;
    mSearchEdit.setText(text);
    mSearchEdit.setSelection(text.length());
    startSearch(text);
  }

  private void hideSoftKeyboard() {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startSearch(String search_key) {
    // An interstitial is shown only when AdUtil.getRandomBoolean(100) returns true. The remaining
    // steps run in every case: hide the keyboard, store the query, log the event, show the
    // results.
    boolean random = AdUtil.getRandomBoolean(100);
    if (random) {
      AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitial();
    }
    hideSoftKeyboard();
    DBHelper.saveSearchRecord(search_key);
    FirebaseUtil.addSearchEvent(search_key);
    showResultPage(search_key);
  }

  private void showResultPage(String key) {
    FragmentManager fm = getChildFragmentManager();

    // Each search builds a new SearchResult and replaces the container without adding to the back
    // stack. The start page comes back only through showMainPage.
    mSearchResult = SearchResult.newInstance(key);
    FragmentTransaction transaction = fm.beginTransaction();

    transaction.replace(R.id.fragment_container, mSearchResult);
    transaction.commit();
  }

  private void showMainPage() {
    // This reads as !isResumed() || (mMainFragment != null && mMainFragment.isVisible()). Nothing
    // happens before the fragment is resumed or while the start page is already showing.
    if (!isResumed() || mMainFragment != null && mMainFragment.isVisible()) {
      return;
    }
    isHistoryKeyClick = false;

    FragmentManager fm = getChildFragmentManager();

    mMainFragment = SearchMain.newInstance();
    FragmentTransaction transaction = fm.beginTransaction();

    transaction.replace(R.id.fragment_container, mMainFragment);
    transaction.commit();
  }

  @Override
  public void fetchData() {
  }

  @Override
  public void onDestroy() {
    // The text stream is disposed before unbinding, so it cannot touch mBtnTextClean after unbind
    // has nulled it.
    editDisposable.dispose();
    unbinder.unbind();
    super.onDestroy();
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    if (isVisible())
      getActivity().finish();
  }

  @Override
  public boolean onBackPressed() {
    // A non-empty box is cleared and the press is consumed. The cleared text reaches showMainPage
    // through the text stream, so the first back press returns to the start page and the next goes
    // to BaseFragment.
    if (!TextUtils.isEmpty(mSearchEdit.getEditableText()
                                      .toString())) {
      mSearchEdit.setText("");
      return true;
    }
    return super.onBackPressed();
  }
}
