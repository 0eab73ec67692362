package unnamed;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a LineChart as a strip chart: one line per series name, in the matching colour, all on
 * the left axis. Each addEntry call is the next sample (x = its number); the chart keeps the
 * last WINDOW samples and scrolls once they fill it. addEntry may be called from any thread: it
 * copies the values and changes the data under the data's lock, then asks for a redraw.
 */
public class LineChartController {
    /** Samples shown: one minute at CasActivity's 500 ms tick. */
    public static final int WINDOW = 120;

    private final LineChart chart;
    private final List<LineDataSet> sets = new ArrayList<>();
    private final LineData data;
    private int samples;

    public LineChartController(LineChart chart, List<String> names, List<Integer> colors) {
        this.chart = chart;
        for (int i = 0; i < names.size(); i++) {
            LineDataSet set = new LineDataSet(new ArrayList<>(), names.get(i));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(colors.get(i));
            sets.add(set);
        }
        data = new LineData(sets.toArray(new LineDataSet[0]));
        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setAxisMinimum(0);
        x.setAxisMaximum(WINDOW - 1);
        chart.getAxisRight().setEnabled(false);
        chart.setData(data);
    }

    /** Fixes the left axis at min..max, divided into the given number of equal steps. */
    public void setYAxis(float max, float min, int divisions) {
        synchronized (data) {
            AxisBase y = chart.getAxisLeft();
            y.setAxisMaximum(max);
            y.setAxisMinimum(min);
            y.setDivisions(divisions);
        }
        chart.postInvalidate();
    }

    /** Adds one sample: values.get(i) to series i. */
    public void addEntry(List<Float> values) {
        synchronized (data) {
            for (int i = 0; i < sets.size(); i++) {
                List<Entry> entries = sets.get(i).entries;
                entries.add(new Entry(samples, values.get(i)));
                if (entries.size() > WINDOW) {
                    entries.remove(0);
                }
            }
            samples++;
            XAxis x = chart.getXAxis();
            x.setAxisMinimum(Math.max(0, samples - WINDOW));
            x.setAxisMaximum(Math.max(WINDOW, samples) - 1);
        }
        chart.postInvalidate();
    }
}
