/*
 * Measures running time across several start and pause spans by keeping a timestamped list of
 * tagged records. start appends a "start" record only while the watch reads as paused. isPaused
 * reads the newest record, and getElapsed replays the whole list to total the time.
 */
package com.app.timer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Stopwatch {
    public class Record {
        private String tag;
        private long timeMillis;

        public Record(String tag, long timeMillis) {
            this.tag = tag;
            this.timeMillis = timeMillis;
        }
    }

    // state: started or paused
    private List<Record> records = new ArrayList<>();

    /**
     * Is never changed in the shown code, so the guard in start rests on isPaused alone.
     */
    private boolean running = true;

    public void clear() {
        records.clear();
    }

    public void start() {
        // Stops a second "start" from being appended while the last record is already a start.
        if (running && !isPaused()) {
            return;
        }
        records.add(new Record("start", System.currentTimeMillis()));
    }

    public boolean isPaused() {
        // An empty list counts as paused, so the first start always records.
        return records.isEmpty() || records.get(records.size() - 1).tag.equals("pause");
    }

    // sums every start-to-pause span; a span still open counts up to now
    public long getElapsed(TimeUnit timeUnit) {
        if (records.isEmpty()) {
            return 0;
        }
        long curTime = System.currentTimeMillis();
        long result = 0;
        // Holds -1 while no span is open. Any other value is the time of the start that opened the
        // current span.
        long start = -1;
        for (Record record : records) {
            long time = record.timeMillis;
            if ("start".equals(record.tag)) {
                // A repeated start inside an open span is ignored, so the span is timed from its
                // first start.
                if (start == -1) {
                    start = time;
                }
            } else if ("pause".equals(record.tag)) {
                // A pause with no open span adds nothing. For example, start at 1000, pause at
                // 1500, start at 2000, with now at 2600, gives 500 + 600 = 1100 ms.
                if (start != -1) {
                    result += (time - start);
                    start = -1;
                }
            }
        }
        if (start != -1) {
            result += (curTime - start);
        }
        return timeUnit.convert(result, TimeUnit.MILLISECONDS);
    }
}
