package provider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.FigureViewModel;

/**
 * View model factory that always makes the same kind of model; kind 1 is a FigureViewModel.
 */
public final class FixedFactory implements ViewModelProvider.Factory {
    public final int kind;

    public FixedFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new FigureViewModel());
    }
}
