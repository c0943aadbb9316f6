/*
 * Unlike CameraX, binding runs on any thread and ignores the owner's start and stop: use cases
 * stay attached from bindToLifecycle until they are unbound or the owner reaches ON_DESTROY.
 */
package androidx.camera.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraSelector;
import app.camera.CameraXInstance;
import app.camera.StandInCamera;
import app.camera.analysis.CameraUseCase;

/**
 * Stand-in for CameraX ProcessCameraProvider (CameraX is not served): binds use cases to a
 * stand-in camera until unbound or the owner is destroyed. b = the CameraX instance, b(..) =
 * unbind, c() = unbindAll (R8 names).
 */
public final class ProcessCameraProvider {
    public static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    public CameraXInstance b;
    private final List<CameraUseCase> bound = new ArrayList<>();

    public synchronized void setCameraX(CameraXInstance cameraX) {
        this.b = cameraX;
    }

    public synchronized StandInCamera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, CameraUseCase... useCases) {
        StandInCamera camera = selector.select(b.a.f());
        for (CameraUseCase useCase : useCases) {
            if (useCase == null) {
                continue;
            }
            // Compared by camera here, not by lifecycle owner as CameraX does.
            if (useCase.camera != null && useCase.camera != camera) {
                throw new IllegalStateException("Use case already bound to a different lifecycle.");
            }
            bound.add(useCase);
            camera.attach(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                b(useCases);
            }
        });
        return camera;
    }

    public synchronized void b(CameraUseCase... useCases) {
        for (CameraUseCase useCase : useCases) {
            if (useCase != null && bound.remove(useCase) && useCase.camera != null) {
                useCase.camera.detach(useCase);
            }
        }
    }

    public synchronized void c() {
        b(bound.toArray(new CameraUseCase[0]));
    }
}
