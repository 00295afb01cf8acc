// Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime, not served): inflates a
// binding layout and asks the app's mapper (com.torviro.defaultcon.activity.DataBinderMapperImpl,
// looked up by name as the generated runtime does) and the mappers it names for the binding class.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static List<DataBinderMapper> sMappers;

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            sMappers = new ArrayList<>();
            try {
                add((DataBinderMapper) Class.forName("com.torviro.defaultcon.activity.DataBinderMapperImpl").newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return sMappers;
    }

    private static void add(DataBinderMapper mapper) {
        sMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return bind(parent != null && attachToParent ? lastChild(parent) : view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return bind(lastChild(activity.getWindow().getDecorView().findViewById(android.R.id.content)), layoutId);
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    // The app's binding layouts have one root, the view last added to the parent.
    private static View lastChild(ViewGroup parent) {
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
