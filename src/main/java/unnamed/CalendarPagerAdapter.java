package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.a;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Pager adapter that creates the calendar pages of a {@link MaterialCalendarView}. */
public abstract class CalendarPagerAdapter<V extends a> extends BasePagerAdapter {

    public final MaterialCalendarView calendarView;
    public final ArrayDeque<V> pageViews;
    public final CalendarDay today;
    public List<CalendarDay> selectedDates = new ArrayList<>();
    public TitleFormatter titleFormatter = null;
    public Integer selectionColor = null;
    public Integer dateTextAppearance = null;
    public Integer weekDayTextAppearance = null;
    public int showOtherDates = 4;
    public CalendarDataSource calendarDataSource;
    public CalendarDay minDate = null;
    public CalendarDay maxDate = null;
    public CharLabelSource weekDayFormatter = CharLabelSource.DEFAULT;
    public DayFormatter dayFormatter = DayFormatter.DEFAULT;
    public List<DayDecorator> decorators = new ArrayList<>();
    /**
     * Null until invalidateDecorators runs, so pages created before then receive a null decorator
     * list.
     */
    public List<DayDecoration> dayViewDecorators = null;
    public boolean selectionEnabled = true;

    /**
     * setDateRange runs here, so createAdapterDelegate is called from this constructor, before any
     * subclass constructor body or field initialiser has run.
     */
    public CalendarPagerAdapter(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
        this.today = CalendarDay.today();
        this.pageViews = new ArrayDeque<>();
        this.pageViews.iterator();

        // With no limits the data source spans 200 years on either side of today. This makes
        // getCount() valid as soon as construction ends.
        setDateRange(null, null);
    }

    /**
     * Adapter delegate
     *
     * @param minDate minimum date
     * @param maxDate maximum date
     * @return data source covering the given range
     */
    public abstract CalendarDataSource createAdapterDelegate(
            CalendarDay minDate, CalendarDay maxDate);

    /**
     * Create a view at position
     *
     * @param position - position in the pager
     * @return new view that will be passed into the collection
     */
    public abstract V createView(int position);

    /**
     * Determine the adapter position given a view
     *
     * @param view to find position of
     * @return position
     */
    public abstract int getViewPosition(V view);

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return this.calendarDataSource.getCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(Object o) {
        // -2 is PagerAdapter.POSITION_NONE. Foreign objects, pages without a first day and pages
        // without a position are dropped and recreated by the pager.
        if (!isViewOfItem(o)) {
            return -2;
        }

        V pagerItem = (V) o;

        if (pagerItem.getFirstViewDay() == null) {
            return -2;
        }

        int position = getViewPosition(pagerItem);

        if (position < 0) {
            return -2;
        } else {
            return position;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final TitleFormatter tf = titleFormatter;
        return tf == null ? "" : tf.format(getDateAt(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V calendarPagerView = createView(position);
        calendarPagerView.setContentDescription(calendarView.getCalendarContentDescription());
        calendarPagerView.setAlpha(0.0F);
        calendarPagerView.setSelectionEnabled(selectionEnabled);
        calendarPagerView.setWeekDayFormatter(weekDayFormatter);
        calendarPagerView.setDayFormatter(dayFormatter);
        if (selectionColor != null) {
            calendarPagerView.setSelectionColor(selectionColor);
        }
        if (dateTextAppearance != null) {
            calendarPagerView.setDateTextAppearance(dateTextAppearance);
        }
        if (weekDayTextAppearance != null) {
            calendarPagerView.setWeekDayTextAppearance(weekDayTextAppearance);
        }
        calendarPagerView.setShowOtherDates(showOtherDates);
        calendarPagerView.setMinimumDate(minDate);
        calendarPagerView.setMaximumDate(maxDate);
        calendarPagerView.setSelectedDates(selectedDates);
        container.addView(calendarPagerView);
        // Every live page is tracked in pageViews so the setters below can push changes to it.
        // destroyItem removes it again.
        pageViews.add(calendarPagerView);
        calendarPagerView.setDayViewDecorators(dayViewDecorators);

        return calendarPagerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        V calendarPagerView = (V) object;
        pageViews.remove(calendarPagerView);
        container.removeView(calendarPagerView);
    }

    /** Rebuilds the decorations from the decorators and applies them to all pages. */
    public void invalidateDecorators() {
        // A fresh list replaces the old one instead of clearing it, so an adapter that received
        // the old list through copyStateTo keeps it. Only decorators whose state ends up decorated
        // are kept.
        dayViewDecorators = new ArrayList<>();
        for (DayDecorator decorator : decorators) {
            DayDecorationState dayDecorationState = new DayDecorationState();
            decorator.decorate(dayDecorationState);
            if (dayDecorationState.isDecorated()) {
                dayViewDecorators.add(new DayDecoration(decorator, dayDecorationState));
            }
        }

        for (V view : pageViews) {
            view.setDayViewDecorators(dayViewDecorators);
        }
    }

    public final void refreshSelectedDates() {
        // Out-of-range dates are dropped first, so pages never receive a selection outside
        // minDate..maxDate.
        removeOutOfRangeDates();
        for (V v : pageViews) {
            v.setSelectedDates(selectedDates);
        }
    }

    /**
     * Copy the properties of this class to the output adapter.
     *
     * @param other the adapter to complete
     * @return other for convenience
     */
    public CalendarPagerAdapter<?> copyStateTo(CalendarPagerAdapter<?> other) {
        // Lists and formatters are shared by reference, not copied. Selecting a date through
        // either adapter changes selectedDates for both. calendarDataSource is not copied.
        other.titleFormatter = titleFormatter;
        other.selectionColor = selectionColor;
        other.dateTextAppearance = dateTextAppearance;
        other.weekDayTextAppearance = weekDayTextAppearance;
        other.showOtherDates = showOtherDates;
        other.minDate = minDate;
        other.maxDate = maxDate;
        other.selectedDates = selectedDates;
        other.weekDayFormatter = weekDayFormatter;
        other.dayFormatter = dayFormatter;
        other.decorators = decorators;
        other.dayViewDecorators = dayViewDecorators;
        other.selectionEnabled = selectionEnabled;
        return other;
    }

    /**
     * @param titleFormatter formatter to use
     */
    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
    }

    /**
     * @return currently selected dates.
     */
    public List<CalendarDay> getSelectedDates() {
        // Read-only view of the live list, so it reflects later selection changes.
        return Collections.unmodifiableList(selectedDates);
    }

    /**
     * @param date date to select or deselect
     */
    public void setDateSelected(CalendarDay date, boolean selected) {
        // Duplicates are never added, and pages are only refreshed when the selection actually
        // changes. A date outside the range is removed again by refreshSelectedDates.
        if (selected) {
            if (!selectedDates.contains(date)) {
                selectedDates.add(date);
                refreshSelectedDates();
            }
        } else if (selectedDates.contains(date)) {
            selectedDates.remove(date);
            refreshSelectedDates();
        }
    }

    /**
     * Set color for selection
     *
     * @param color color used to paint selection background
     */
    public void setSelectionColor(int color) {
        this.selectionColor = color;
        for (V v : pageViews) {
            v.setSelectionColor(color);
        }
    }

    /**
     * Sets the resource ID for the text appearance of the day/date.
     *
     * @param textAppearanceId text appearance resource id
     */
    public void setDateTextAppearance(int textAppearanceId) {
        // 0 is ignored, so it cannot clear an appearance. getDateTextAppearance uses 0 to mean
        // none set.
        if (textAppearanceId == 0) {
            return;
        }
        this.dateTextAppearance = textAppearanceId;
        for (V v : pageViews) {
            v.setDateTextAppearance(textAppearanceId);
        }
    }

    /**
     * @return the date text appearance, or 0 if none was set
     */
    public int getDateTextAppearance() {
        if (dateTextAppearance == null) {
            return 0;
        }
        return this.dateTextAppearance;
    }

    /**
     * Sets the resource ID for the text appearance of the week day.
     *
     * @param i text appearance resource id
     */
    public void setWeekDayTextAppearance(int i) {
        // Same rule as setDateTextAppearance: 0 is ignored.
        if (i == 0) {
            return;
        }
        this.weekDayTextAppearance = i;
        for (V v : pageViews) {
            v.setWeekDayTextAppearance(i);
        }
    }

    /**
     * @return the week day text appearance, or 0 if none was set
     */
    public int getWeekDayTextAppearance() {
        if (weekDayTextAppearance == null) {
            return 0;
        }
        return this.weekDayTextAppearance;
    }

    /**
     * Set whether or not dates from other months should be shown
     *
     * @param showOtherDates flags specifying which other dates to show
     */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        for (V v : pageViews) {
            v.setShowOtherDates(showOtherDates);
        }
    }

    /**
     * @return flags specifying which other dates to show
     */
    public int getShowOtherDates() {
        return this.showOtherDates;
    }

    public CalendarDay getDateAt(int position) {
        return this.calendarDataSource.getItem(position);
    }

    /**
     * @param min min date
     * @param max max date
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        this.minDate = min;
        this.maxDate = max;

        // Pages get the raw limits, possibly null, while the data source gets the widened range
        // below.
        for (V v : pageViews) {
            v.setMinimumDate(min);
            v.setMaximumDate(max);
        }

        // Without limits the range spans 200 years on either side of today
        CalendarDay adjustedMinDate =
                min != null ? min : CalendarDay.from(today.getYear() - 200, today.getMonth(), today.getDay());
        CalendarDay adjustedMaxDate =
                max != null ? max : CalendarDay.from(today.getYear() + 200, today.getMonth(), today.getDay());

        // Replacing the data source changes getCount() and every position. The pager is notified
        // first, then the selection is re-filtered against the new limits.
        this.calendarDataSource = createAdapterDelegate(adjustedMinDate, adjustedMaxDate);

        this.notifyDataSetChanged();

        this.refreshSelectedDates();
    }

    /**
     * @param month used for position
     * @return number of months between instance minimum date and parameter
     */
    public int getPositionForDate(CalendarDay month) {
        // null maps to the middle page, which with the default 200-year span lies near today.
        // Dates outside the limits clamp to the first or last page.
        if (month == null) {
            return getCount() / 2;
        } else if (minDate != null && month.isBefore(minDate)) {
            return 0;
        } else if (maxDate != null && month.isAfter(maxDate)) {
            return getCount() - 1;
        } else {
            return calendarDataSource.getIndex(month);
        }
    }

    public CalendarDataSource getAdapterDelegate() {
        return calendarDataSource;
    }

    /** Clears all selected dates. */
    public void clearSelection() {
        selectedDates.clear();
        refreshSelectedDates();
    }

    /**
     * Set the formatter that will be used for the weekday text.
     *
     * @param weekDayFormatter to use
     */
    public void setWeekDayFormatter(CharLabelSource weekDayFormatter) {
        this.weekDayFormatter = weekDayFormatter;
        for (V v : pageViews) {
            v.setWeekDayFormatter(weekDayFormatter);
        }
    }

    /**
     * Set the formatter that will be used for the day of the month text.
     *
     * @param dayFormatter to use
     */
    public void setDayFormatter(DayFormatter dayFormatter) {
        this.dayFormatter = dayFormatter;
        for (V v : pageViews) {
            v.setDayFormatter(dayFormatter);
        }
    }

    /** Removes selected dates that lie outside the min/max range. */
    public final void removeOutOfRangeDates() {
        for (int i = 0; i < selectedDates.size(); i++) {
            CalendarDay day = selectedDates.get(i);
            if ((minDate != null && minDate.isAfter(day))
                    || (maxDate != null && maxDate.isBefore(day))) {
                selectedDates.remove(i);
                calendarView.C(day);
                // i-- re-checks the element that shifted into slot i. Example: for [a, b] with
                // both too early, a is removed at i=0, b moves to slot 0 and is checked next.
                i--;
            }
        }
    }

    public void setSelectionEnabled(boolean b) {
        this.selectionEnabled = b;
        for (V v : pageViews) {
            v.setSelectionEnabled(selectionEnabled);
        }
    }

    /**
     * Decides whether a page object belongs to this adapter. getItemPosition casts to V only after
     * this returns true.
     */
    public abstract boolean isViewOfItem(Object object);
}
