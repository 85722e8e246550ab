/*
 * Screen where the user writes short text messages, either typed or picked from a
 * category-filtered list, and saves them through AddMessageViewModel. The view model's LiveData
 * drives the screen: count emissions refresh the "count/limit" label and enforce the limit,
 * category emissions add chips, and message emissions rebuild the list adapter. Chip selections
 * feed back into the view model as reload requests. onCreate must inflate the binding before any
 * observer or listener touches it. While the screen is in front, a running TextPrimeService is
 * stopped in onResume and started again in onPause if messages exist.
 */
package com.RenbeLix.SubliminalLite.add.ui;

import kotlin.collections.CollectionsKt;

import adapter.MessagesAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.RenbeLix.SubliminalLite.R;
import com.RenbeLix.SubliminalLite.common.TextPrimeService;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import databinding.ActivityAddBinding;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;

import prefs.PreferenceStore;

import com.google.android.gms.tasks.Task;

import app.add.viewmodel.AddMessageViewModel;

import kotlin.Lazy;

public final class AddActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Resolved on the first getViewModel call; the store, factory and extras providers read the
     * activity only at that point, so the constructor can build them before onCreate.
     */
    private final Lazy viewModel;
    private MessagesAdapter messagesAdapter;
    /**
     * True only between an onResume that stopped the service and the next onPause, so onPause
     * restarts only a service this screen stopped.
     */
    private boolean serviceStopped;
    private ActivityAddBinding binding;
    public Map<Integer, View> viewCache;

    /**
     * Mirrors the view model's count LiveData; it is set only by CountObserver, never by
     * submitMessage.
     */
    private int messageCount;
    /**
     * Stays at 10 until the first count emission replaces it with PreferenceStore's limit.
     */
    private int messageLimit = 10;

    public AddActivity() {
        viewCache = new LinkedHashMap<>();
        DefaultViewModelFactoryProvider factoryProducer = new DefaultViewModelFactoryProvider(this);
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AddMessageViewModel.class), new ViewModelStoreProvider(this), factoryProducer, new CreationExtrasProvider(null, this));
    }

    /**
     * If the view model has no first message, the input is left as it is, but the shuffle event is
     * still logged.
     */
    private final void fillRandomMessage() {
        String msg = this.getViewModel().getFirstMessage();
        if (msg != null) setInputText(msg);
        this.logShuffle();
    }

    private final AddMessageViewModel getViewModel() {
        return (AddMessageViewModel)this.viewModel.getValue();
    }

    /**
     * Each emitted list of titles becomes choice-style chips, and the checked-state listener turns
     * chip selections into message reloads.
     */
    private final void observeChips() {
        LiveData categories = this.getViewModel().getCategories();
        final class ChipsObserver extends kotlin.jvm.internal.Lambda implements Function1 {
            ChipsObserver() {
                super(1);
            }

            public final void addChips(List categoryTitles) {
                Iterator titles = categoryTitles.iterator();

                // Chips are only added here; chips already in chipGroup are not removed.
                while (titles.hasNext()) {
                    String category = (String) titles.next();
                    Chip chip = new Chip(AddActivity.this);
                    ChipDrawable chipDrawable = ChipDrawable.createFromAttributes(AddActivity.this, null, 0, R.style.Widget_MaterialComponents_Chip_Choice);
                    chip.setText(category);
                    chip.setChipDrawable(chipDrawable);
                    // A size of 0 requests no enlarged minimum touch target around the chip.
                    chip.ensureAccessibleTouchTarget(0);
                    binding.chipGroup.addView(chip);
                }
            }

            @Override
            public Object invoke(Object o) {
                addChips((List) o);
                return kotlin.Unit.INSTANCE;
            }
        }
        Function1 observer = new ChipsObserver();
        categories.observe(this, o -> invokeChipsUpdate(observer, o));
        ActivityAddBinding binding = this.binding;
        // The listener gets the ids of all chips checked after each change.
        binding.chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> onCheckedChanged(this, group, checkedIds));
    }

    private static final void invokeChipsUpdate(Function1 function, Object value) {
        function.invoke(value);
    }

    // No checked chip clears the filter, otherwise every checked chip's text is applied
    private static final void onCheckedChanged(AddActivity activity, ChipGroup group, List checkedIds) {
        if (checkedIds.isEmpty())
            activity.getViewModel().loadAllMessages();

        else
            for(Object id : checkedIds){
                // The list is raw, so each id is cast through Number; the ids belong to chips in
                // this group.
                Chip chip = group.findViewById(((Number)id).intValue());
                // Each checked chip makes its own loadCategoryMessages call, in the order the ids
                // arrive.
                activity.getViewModel().loadCategoryMessages(chip.getText().toString());
                }
    }

    /**
     * The list starts from the current LiveData value; after that, every emission swaps in a
     * freshly built adapter rather than updating the old one.
     */
    private final void setupMessageList() {
        List<String> messages = this.getViewModel().getMessagesLiveData().getValue();
        // When getMessagesLiveData().getValue() gives null, the adapter is built from
        // CollectionsKt.emptyList() instead.
        this.messagesAdapter = new MessagesAdapter(this, messages == null ? CollectionsKt.emptyList() : messages, new MessageSelectListener(this));
        int columnCount = this.getResources().getInteger(R.integer.list_message_column_count);
        // The column count comes from resources, so it can differ by configuration.
        StaggeredGridLayoutManager messageListLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        ActivityAddBinding binding = this.binding;

        binding.listMessages.setLayoutManager(messageListLayoutManager);
        // The divider uses the layout manager's VERTICAL orientation, so lines fall between rows.
        androidx.recyclerview.widget.DividerItemDecoration dividerLine = new androidx.recyclerview.widget.DividerItemDecoration(this, messageListLayoutManager.getOrientation());
        binding.listMessages.addItemDecoration(dividerLine);
        binding.listMessages.setAdapter(this.messagesAdapter);
        LiveData messagesData = this.getViewModel().getMessagesLiveData();
        final class MessagesObserver extends kotlin.jvm.internal.Lambda implements Function1 {

            MessagesObserver() {
                super(1);
            }

            public final void updateAdapter(List messages) {
                // Each new adapter gets its own MessageSelectListener, so tapping an item still
                // fills the input.
                AddActivity.setMessagesAdapter(AddActivity.this, new MessagesAdapter(AddActivity.this, messages, new MessageSelectListener(AddActivity.this)));
                AddActivity.getBinding(AddActivity.this).listMessages.setAdapter(AddActivity.getMessagesAdapter(AddActivity.this));
            }

            @Override
            public Object invoke(Object o) {
                updateAdapter((List) o);
                return kotlin.Unit.INSTANCE;
            }
        }
        Function1 observer = new MessagesObserver();
        messagesData.observe(this, o -> invokeMessagesUpdate(observer, o));
    }

    private static final void invokeMessagesUpdate(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * The timestamp is in whole seconds; for example, 12345 ms becomes 12.
     */
    private final void logMessageAdded(int length) {
        long timestamp = System.currentTimeMillis() / 1000L;
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", timestamp);
        bundle.putString("type", "text");
        bundle.putInt("length", length);
        FirebaseAnalytics.getInstance(this).logEvent("message_add", bundle);
    }

    private final void logLimitReached() {
        long timestamp = System.currentTimeMillis() / 1000L;
        Bundle bundle = new Bundle();
        bundle.putLong("timestamp", timestamp);
        bundle.putString("type", "text");
        // The value sent as "limit" is messageCount; from CountObserver it equals messageLimit at
        // that moment.
        bundle.putInt("limit", this.messageCount);
        FirebaseAnalytics.getInstance(this).logEvent("message_limit", bundle);
    }

    private final void logShuffle() {
        Bundle bundle = new Bundle();
        bundle.putString("shuffle", "shuffle");
        FirebaseAnalytics.getInstance(this).logEvent("shuffle", bundle);
    }

    /**
     * Returning false leaves the action unconsumed, so the editor's own handling of the done key
     * still runs after submitMessage.
     */
    private static final boolean onEditorAction(AddActivity activity, TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            activity.submitMessage();

        return false;
    }

    /**
     * The review flow is requested only when the view model allows a prompt; the request completes
     * asynchronously.
     */
    private final void requestReview() {
        if (this.getViewModel().shouldShowPrompt()){
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewFlowComplete(manager, this, task));}
    }

    private static final void onReviewFlowComplete(ReviewManager manager, AddActivity activity, Task task) {
        // The flow is launched only when task.isSuccessful() is true; otherwise nothing happens.
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }

    }

    /**
     * Saving needs input of at least two characters and messageCount below messageLimit. For
     * example, "ab" with 3/10 is saved, "a" with 3/10 does nothing, and any input at 10/10 shows
     * the limit snackbar. requestReview runs after every attempt, whatever the outcome.
     */
    private final void submitMessage() {
        ActivityAddBinding binding = this.binding;

        String message = String.valueOf(binding.editMessage.getText());
        // messageCount is not incremented here; the limit check uses whatever the last count
        // emission set.
        if (!message.equals("") && message.length() > 1 && this.messageCount < this.messageLimit) {
            this.getViewModel().saveMessage(message);
            this.showAddedToast();
            binding.editMessage.setText("");
            this.logMessageAdded(message.length());
        } else if (this.messageCount >= this.messageLimit)
            this.showLimitSnackbar();

        this.requestReview();
    }

    private final void showAddedToast() {
        String toastMsg = this.getString(R.string.message_added);
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
        ActivityAddBinding binding = this.binding;

        binding.editMessage.setText("");
    }

    private final void showLimitSnackbar() {
        ActivityAddBinding binding = this.binding;

        // 5000 is passed as a duration in milliseconds; the action button opens the store page.
        Snackbar snackbar = Snackbar.make(binding.layoutRoot, R.string.toast_limit_reached, 5000).setAction(R.string.upgrade, view -> openStore(this, view));
        snackbar.show();
    }

    private static final void openStore(AddActivity activity, View view) {
        Uri uri = Uri.parse("market://details?id=com.example.upgrade");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * loadCount is requested before observing, and each emission updates count, limit and label.
     * For example, count 3 with limit 10 shows "3/10".
     */
    private final void observeCount() {
        this.getViewModel().loadCount();

        LiveData countData = this.getViewModel().getCount();
        final class CountObserver extends kotlin.jvm.internal.Lambda implements Function1 {
            CountObserver() {
                super(1);
            }

            public final void updateCount(Integer count) {
                AddActivity.setMessageCount(AddActivity.this, count);
                // The limit is reread from PreferenceStore on every emission, so a changed limit
                // shows at the next count update.
                AddActivity.setMessageLimit(AddActivity.this, PreferenceStore.INSTANCE.getMessageLimit(AddActivity.this));
                AddActivity.getBinding(AddActivity.this).textCount.setText(AddActivity.getMessageCount(AddActivity.this) + "/" + AddActivity.getMessageLimit(AddActivity.this));
                // Only exact equality triggers this: 10 of 10 turns the label red, shows the
                // snackbar and logs the event, while 11 of 10 does none of these.
                if (AddActivity.getMessageCount(AddActivity.this) == AddActivity.getMessageLimit(AddActivity.this)) {
                    AddActivity.getBinding(AddActivity.this).textCount.setTextColor(Color.RED);
                    AddActivity.onLimitReached(AddActivity.this);
                    AddActivity.onMessageLimitReached(AddActivity.this);
                }

            }

            @Override
            public Object invoke(Object o) {
                updateCount((Integer) o);
                return kotlin.Unit.INSTANCE;
            }
        }
        Function1 observer = new CountObserver();
        countData.observe(this, o -> invokeCountUpdate(observer, o));
    }

    private static final void invokeCountUpdate(Function1 function, Object value) {
        function.invoke(value);
    }

    private final void setInputText(String msg) {
        ActivityAddBinding binding = this.binding;

        binding.editMessage.setText(msg);
    }

    @Override
    public void onClick(View view) {
        // btnAdd submits, imageRandom fills a random message, and any other id is ignored.
        int id = view.getId();
        if (id != R.id.btnAdd) {
            if (id == R.id.imageRandom)
                this.fillRandomMessage();
        }
        else
            this.submitMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set first, because observeCount and the listeners below read
        // this.binding.
        this.binding = ActivityAddBinding.inflate(this.getLayoutInflater());
        ActivityAddBinding binding = this.binding;

        this.setContentView(binding.getRoot());
        // Until the count first emits, messageCount is 0 and messageLimit is 10, so an early
        // submit is checked against these values.
        this.observeCount();
        binding.btnAdd.setOnClickListener(this);
        binding.imageRandom.setOnClickListener(this);
        binding.editMessage.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.editMessage.setOnEditorActionListener((view, actionId, event) -> onEditorAction(this, view, actionId, event));

        // The loads are requested before observers attach; LiveData hands the latest value to an
        // observer once it becomes active.
        this.getViewModel().loadCategories();
        this.getViewModel().loadAllMessages();
        this.observeChips();
        this.setupMessageList();
    }

    @Override
    protected void onPause() {
        // The restart needs all three: the service is not running, this screen stopped it, and the
        // count is above zero.
        if (!TextPrimeService.Companion.isRunning() && this.serviceStopped)
            try {
                this.getViewModel().loadCount();

                Integer count;
                Number storedCount;
                // A count that has not loaded yet reads as null and counts as 0, so the service
                // stays stopped.
                if ((storedCount = this.getViewModel().getCount().getValue()) != null)
                    count = storedCount.intValue();

                else
                    count = 0;

                if (count > 0) {
                    Intent serviceIntent = new Intent(this.getApplicationContext(), TextPrimeService.class);
                    this.startService(serviceIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The next onResume decides again.
        this.serviceStopped = false;

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is paused while editing and restarted in onPause
        if (TextPrimeService.Companion.isRunning()) {
            this.stopService(new Intent(this.getApplicationContext(), TextPrimeService.class));
            this.serviceStopped = true;
        }
    }

    /**
     * These static accessors let the local observer classes and MessageSelectListener reach
     * private state; each one reads or writes a single field or forwards a single call.
     */
    public static final void setMessageCount(AddActivity activity, int count) {
        activity.messageCount = count;
    }

    public static final int getMessageCount(AddActivity activity) {
        return activity.messageCount;
    }

    public static final void setMessageLimit(AddActivity activity, int limit) {
        activity.messageLimit = limit;
    }

    public static final int getMessageLimit(AddActivity activity) {
        return activity.messageLimit;
    }

    /**
     * CountObserver calls this and then onMessageLimitReached, so the snackbar appears before the
     * analytics event is logged.
     */
    public static final void onLimitReached(AddActivity activity) {
        activity.showLimitSnackbar();
    }

    public static final void onMessageLimitReached(AddActivity activity) {
        activity.logLimitReached();
    }

    public static final MessagesAdapter getMessagesAdapter(AddActivity activity) {
        return activity.messagesAdapter;
    }

    public static final void setMessagesAdapter(AddActivity activity, MessagesAdapter adapter) {
        activity.messagesAdapter = adapter;
    }

    public static final ActivityAddBinding getBinding(AddActivity activity) {
        return activity.binding;
    }

    /**
     * This is the entry point MessageSelectListener uses to put a tapped message into the input
     * field.
     */
    public static final void fillInput(AddActivity activity, String message) {
        activity.setInputText(message);
    }


}
