/*
 * Appends each parsed row to the fragment's shared items list, which the adapter reads. When the
 * row is the keyword label, it also appends a version row built from the fragment's app info.
 */
package com.pridelin.pridelin.fragment.appdetail;

final class AppDetailItemListener implements ResultListener {
    final AppDetailLoadListener loadListener;

    AppDetailItemListener(AppDetailLoadListener appDetailLoadListener) {
        this.loadListener = appDetailLoadListener;
    }

    @Override
    public final void onResult(Result result) {
        this.loadListener.fragment.items.add(result);
        // A version row always follows the label row
        if ("label".equals(result.getType())) {
            Result result2 = new Result(this.loadListener.fragment);
            result2.setType("version");
            result2.setIndex(ViewType.VIEW_TYPE_VERSION.getValue());
            TimedItem timedItem = new TimedItem(this.loadListener.fragment);
            // value holds the update time, which the adapter shows as yyyy.MM.dd; text holds the
            // version, which it shows with a leading v.
            timedItem.value = this.loadListener.fragment.appInfo.updateTime;
            timedItem.text = this.loadListener.fragment.appInfo.version;
            result2.setItem(timedItem);
            this.loadListener.fragment.items.add(result2);
        }
    }
}
