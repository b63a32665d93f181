package androidx.databinding;

import android.view.View;

import com.valmeren.base.R;
import com.valmeren.base.databinding.ActivityBaseBinding;
import com.valmeren.base.databinding.BaseLayoutTitleBinding;
import com.valmeren.base.databinding.PlainLayoutBinding;

import java.util.Collections;
import java.util.List;

/**
 * Written in place of the mapper the data-binding compiler generates: DataBindingUtil loads this
 * class by name and asks it for the binding of each layout id. The screens' content layouts have
 * no binding class of their own and get a PlainLayoutBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_base) {
      return new ActivityBaseBinding(component, view);
    }
    if (layoutId == R.layout.base_layout_title) {
      return new BaseLayoutTitleBinding(component, view);
    }
    return new PlainLayoutBinding(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_base_0".equals(tag)) {
      return R.layout.activity_base;
    }
    if ("layout/base_layout_title_0".equals(tag)) {
      return R.layout.base_layout_title;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
