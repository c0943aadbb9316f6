/*
 * Drives a barcode scanning screen: onViewCreated builds a camera selector from lensFacing, wires
 * the preview, overlay and navigation bar, and on first use for the host activity starts or reuses
 * CameraX initialization, delivering its transformed result through a RequestTask into the view
 * model's providerLiveData. A BarcodeScanningListener observes that LiveData. onResume calls
 * startCamera, which does nothing while cameraProvider is null and otherwise may build a preview
 * use case, then builds a fresh BarcodeAnalyzer and ImageAnalysis and binds them. hostActivity2
 * must be assigned in onViewCreated before startCamera or the toolbar builders run, since they
 * dereference it with !!.
 */
package com.zalnolin.touchpoint.fragments

import android.app.Application
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.a0_2
import androidx.lifecycle.s0_2
import app.content.ThemeHolder
import app.res.ResourceCompat
import callbacks.ResponseCallback
import app.camera.CameraSelector
import app.camera.CameraXConfigKeys
import app.camera.CameraXInstance
import app.camera.ImageAnalysis
import app.camera.InitializationFailure
import app.camera.Preview
import app.camera.impl.ImageOutputConfig
import app.camera.impl.LensFacingOption
import app.camera.impl.MutableOptionsBundle
import app.camera.impl.OptionsBundle
import app.camera.impl.PreviewConfig
import threading.ThreadChecks
import app.camera.util.Camera2RequestConfig
import checks.Preconditions as DialogHelper
import app.concurrent.PendingFuture
import app.adapter.FutureAdapter
import app.core.FMSApplication
import app.dialog.FMSFragmentActivity
import app.dialog.ToolbarButton
import app.dispatch.TaskDispatcher as DispatchRunnable
import app.dispatch.ImageAnalysisBuilder
import executors.CameraExecutors as Executors
import app.futures.FunctionAdapter
import app.futures.Futures
import imaging.ProxyWrapper
import app.push.BarcodeAnalyzer
import app.push.DocumentDetailViewModel
import app.shared.util.NotificationParams
import app.background.TaggedCallback as AnalyzerBridge
import app.vision.LevelHolder
import app.vision.ResolutionHelper
import com.zalnolin.fmslib.ui.FMSNavigationBar
import com.zalnolin.fmslib.ui.FMSTextView
import com.zalnolin.touchpoint.net.RequestTask
import com.google.android.gms.common.annotation.KeepName
import com.google.mlkit.vision.demo.GraphicOverlay
import java.util.concurrent.ExecutionException
import org.sccm.mobl.R

/**
 * Shows a camera preview and runs barcode analysis. Use cases are bound to the host activity's
 * lifecycle and unbound when this fragment is destroyed. The analyzer is rebuilt on every resume
 * and closed on pause and destroy.
 */
@KeepName
class TPBarcodeScanningFragment : TouchpointBaseFragment() {

    var previewView: PreviewView? = null

    @JvmField var graphicOverlay: GraphicOverlay? = null

    var navigationBar: FMSNavigationBar? = null

    @JvmField var cameraProvider: ProcessCameraProvider? = null

    var previewUseCase: Preview? = null

    var imageAnalysis: ImageAnalysis? = null

    /**
     * Closed before being replaced on each startCamera that reaches the analysis step, so each
     * call leaves only the newest instance unclosed.
     */
    @JvmField var barcodeAnalyzer: BarcodeAnalyzer? = null

    @JvmField var analysisBound = false

    /**
     * Copied into the selector once in onViewCreated and passed to ResolutionHelper on each
     * startCamera, so a later change alters resolution lookups but not cameraSelector.
     */
    @JvmField var lensFacing = 1

    @JvmField var cameraSelector: CameraSelector? = null

    var hostActivity2: FMSFragmentActivity? = null

    /**
     * Optional; when present, a back press clears its QR code result before the base class handles
     * the press.
     */
    @JvmField var scanner: NotificationParams? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created; when null the
     * prompt overlay keeps its layout text.
     */
    @JvmField var promptText: String? = null

    override fun handleBackPress(flag: Boolean): Boolean {
        scanner?.clearQrCodeResult()
        return super.handleBackPress(flag)
    }

    override fun getPrimaryItems(): ArrayList<ToolbarButton> {
        var resources = hostActivity2!!.resources
        var drawableResource = ResourceCompat.getDrawable(resources, R.drawable.fms_switch_camera, null)
        // Both toolbar buttons use CameraSwitchClickListener and differ only by its second
        // argument: 1 for this switch-camera button, 0 for close.
        var switchCameraButton = ToolbarButton(hostActivity2, drawableResource, CameraSwitchClickListener(this, 1))
        var primaryItems = ArrayList<ToolbarButton>()
        primaryItems.add(switchCameraButton)
        return primaryItems
    }

    override fun getSecondaryItems(): ArrayList<ToolbarButton> {
        var closeButton = ToolbarButton(hostActivity2, getString(R.string.fms_close), CameraSwitchClickListener(this, 0))
        var secondaryItems = ArrayList<ToolbarButton>()
        secondaryItems.add(closeButton)
        return secondaryItems
    }

    fun startCamera() {
        var provider = cameraProvider ?: return
        provider.c()

        var ctx = hostActivity2!!
        var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
        var prefKey = ctx.getString(R.string.pref_key_camera_live_viewport)
        // The live viewport preference defaults to false, so with it unset only the analysis use
        // case is built and bound.
        var isLiveViewport = sharedPreferences.getBoolean(prefKey, false)

        if (isLiveViewport) {
            var provider1 = cameraProvider
            if (provider1 != null) {
                // Any preview from an earlier call is handed to b before a replacement is built,
                // as the analysis path below does with imageAnalysis.
                previewUseCase?.let { provider1.b(it) }

                var adapter = Camera2RequestConfig(1)
                var context = hostActivity2
                var resolution = ResolutionHelper.resolve(context, lensFacing)
                var config1 = adapter.config
                // ResolutionHelper may return null, in which case the target resolution option
                // stays unset.
                if (resolution != null) {
                    config1.l(ImageOutputConfig.t, resolution)
                }

                // A target resolution and a target aspect ratio may not be set together
                var existingAspect: Any? = null
                try {
                    existingAspect = config1.c(ImageOutputConfig.r)
                } catch (e: IllegalArgumentException) {
                    // option not set
                }
                // Reading a missing option throws IllegalArgumentException, caught as not set; the
                // throw below happens only when both the aspect ratio and the resolution options
                // are present.
                if (existingAspect != null) {
                    var existingResolution: Any? = null
                    try {
                        existingResolution = config1.c(ImageOutputConfig.t)
                    } catch (e: IllegalArgumentException) {
                        // option not set
                    }
                    if (existingResolution != null) {
                        throw IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.")
                    }
                }

                var preview = Preview(PreviewConfig(OptionsBundle.g(adapter.config)))
                var defaultExecutor = Preview.q
                preview.k = defaultExecutor
                preview.n = false

                previewUseCase = preview

                // Attach the view's surface provider to the preview use case
                var viewSurfaceProvider = previewView!!.surfaceProvider
                ThreadChecks.checkMainThread()
                // A null surfaceProvider takes the first branch, so the nested handling below runs
                // only when the view supplies a provider.
                if (viewSurfaceProvider == null) {
                    preview.j = null
                    preview.c = 2
                    preview.h()
                } else {
                    preview.j = viewSurfaceProvider
                    preview.k = defaultExecutor
                    preview.c = 1
                    preview.h()
                    if (preview.n) {
                        var pendingRequest = preview.m
                        var currentProvider = preview.j
                        if (currentProvider != null && pendingRequest != null) {
                            preview.k.execute(DispatchRunnable(currentProvider, 11, pendingRequest))
                            preview.q()
                            preview.n = false
                        }
                    } else if (preview.f != null) {
                        preview.i = preview.p(preview.b(), preview.e as PreviewConfig, preview.f).b()
                        preview.g()
                    }
                }

                // Reached only with the live viewport on; cameraSelector!! relies on onViewCreated
                // having run first.
                cameraProvider!!.bindToLifecycle(
                    hostActivity2!!,
                    cameraSelector!!,
                    previewUseCase
                )
            }
        }

        // Reached on every call with a provider, whether or not a preview was built.
        var barcodeProvider = cameraProvider ?: return

        val analysis = imageAnalysis
        if (analysis != null) {
            barcodeProvider.b(analysis)
        }

        // The old analyzer is closed before the field is overwritten; otherwise the previous
        // instance would lose its reference here while still open.
        barcodeAnalyzer?.close()
        var analyzer = BarcodeAnalyzer(hostActivity2)
        barcodeAnalyzer = analyzer

        var imageBuilder = ImageAnalysisBuilder(6)

        var context7 = hostActivity2
        // Same resolution lookup as for the preview, followed by the same aspect-ratio conflict
        // check.
        var resolution2 = ResolutionHelper.resolve(context7, lensFacing)
        if (resolution2 != null) {
            (imageBuilder.config as MutableOptionsBundle).l(ImageOutputConfig.t, resolution2)
        }

        // A target resolution and a target aspect ratio may not be set together
        var analysisOptions: OptionsBundle = imageBuilder.config as MutableOptionsBundle
        var existingAspect2: Any? = null
        try {
            existingAspect2 = analysisOptions.c(ImageOutputConfig.r)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        if (existingAspect2 != null) {
            var analysisOptions2: OptionsBundle = imageBuilder.config as MutableOptionsBundle
            var existingResolution2: Any? = null
            try {
                existingResolution2 = analysisOptions2.c(ImageOutputConfig.t)
            } catch (e: IllegalArgumentException) {
                // option not set
            }
            if (existingResolution2 != null) {
                throw IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.")
            }
        }

        var builtImageAnalysis = ImageAnalysis(imageBuilder.build())
        imageAnalysis = builtImageAnalysis
        // Set before the bind call below, so it is already true if bindToLifecycle throws.
        analysisBound = true

        var listener = BarcodeScanningListener(this)
        var context14 = hostActivity2
        var executor = ThemeHolder.mainExecutor(context14)

        // Install the analyzer together with the executor it runs on
        synchronized(builtImageAnalysis.k) {
            var analyzerHolder = builtImageAnalysis.j
            var bridge = AnalyzerBridge(builtImageAnalysis, 1, listener)
            // The analyzer bridge and its executor are written under analyzerHolder.lock, so code
            // taking the same lock reads them as a pair; the lock on builtImageAnalysis.k is taken
            // first here, fixing the nesting order.
            synchronized(analyzerHolder.lock) {
                analyzerHolder.analyzer = bridge
                analyzerHolder.executor = executor
            }
            if (builtImageAnalysis.l == null) {
                builtImageAnalysis.c = 1
                builtImageAnalysis.h()
            }
            builtImageAnalysis.l = listener
        }

        // Preview and analysis are bound with the same cameraSelector, so both use the same
        // camera.
        cameraProvider!!.bindToLifecycle(
            hostActivity2!!,
            cameraSelector!!,
            imageAnalysis
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false, so the returned view is attached by the caller rather than here.
        var inflateResult = inflater.inflate(R.layout.tp_fragment_barcode_scanning, container, false)
        return inflateResult
    }

    override fun onDestroy() {
        super.onDestroy()
        barcodeAnalyzer?.close()
        var provider = cameraProvider
        // If cameraProvider was never set, startCamera returned early and bound nothing, so there
        // is nothing to hand back.
        if (provider != null) {
            previewUseCase?.let { provider.b(it) }
            imageAnalysis?.let { provider.b(it) }
        }
    }

    /**
     * Only the analyzer is closed here. Camera use cases stay bound until this fragment is
     * destroyed.
     */
    override fun onPause() {
        super.onPause()
        barcodeAnalyzer?.close()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so hostActivity2 and cameraSelector are already set when
        // startCamera dereferences them.
        startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle2("Scan QR Code")

        hostActivity2 = getHostActivity()

        // The selector holds one LensFacingOption built from the current lensFacing, captured once
        // per view creation.
        var builder = LinkedHashSet<LensFacingOption>()
        var lensFacing2 = lensFacing
        var factory = LensFacingOption()
        factory.lensFacing = lensFacing2
        builder.add(factory)

        var selector = CameraSelector()
        selector.a = builder
        cameraSelector = selector

        previewView = view.findViewById(R.id.preview_view)

        var promptOverlay = view.findViewById<FMSTextView>(R.id.prompt_overlay)
        var prompt = promptText
        if (prompt != null) {
            promptOverlay.setText(prompt)
        }

        var graphicOverlay2 = view.findViewById<GraphicOverlay>(R.id.graphic_overlay)
        graphicOverlay2.setBarcodeScanningListener(ProxyWrapper(this))
        graphicOverlay = graphicOverlay2

        var owner = hostActivity2
        var application = FMSApplication.getInstance()
        // The factory is created from the application on first use and reused for later views.
        if (s0_2.H == null) {
            s0_2.H = s0_2(application)
        }
        var factory2 = s0_2.H
        // Scoped to the host activity, so the view model and its providerLiveData outlive this
        // fragment's view, and the null check below starts CameraX only once per view model.
        var viewModel = ViewModelProvider(owner!!, factory2).get(DocumentDetailViewModel::class.java) as DocumentDetailViewModel
        if (viewModel.providerLiveData == null) {
            viewModel.providerLiveData = a0_2()

            var app = viewModel.getApplication<Application>()

            // Obtain the CameraX instance future, initializing CameraX if needed
            var initFuture = synchronized(CameraXInstance.initLock) {
                var hasConfigProvider = CameraXInstance.configProvider != null
                var currentFuture = CameraXInstance.getInstanceFuture()
                var future: PendingFuture? = currentFuture
                // A pending future is reused as is; a completed one is read only to detect
                // failure.
                if (currentFuture.isDone) {
                    try {
                        currentFuture.get()
                    } catch (e: InterruptedException) {
                        throw RuntimeException("Unexpected thread interrupt. Should not be possible since future is already complete.", e)
                    } catch (e: ExecutionException) {
                        var failedInstance = CameraXInstance.instance
                        if (failedInstance != null) {
                            CameraXInstance.instance = null
                            CameraXInstance.terminationFuture = FutureAdapter.getFuture(InitializationFailure(failedInstance, 0))
                        }
                        future = null
                    }
                }

                if (future == null) {
                    // A config provider set earlier is kept; otherwise one is looked up from the
                    // application, and finding none throws IllegalStateException.
                    if (!hasConfigProvider) {
                        var configSource = CameraXInstance.findConfigProvider(app)
                            ?: throw IllegalStateException("CameraX is not configured properly. The most likely cause is you did not include a default implementation in your build such as 'camera-camera2'.")
                        DialogHelper.checkState(
                            "CameraX has already been configured. To use a different configuration, shutdown() must be called.",
                            CameraXInstance.configProvider == null
                        )
                        CameraXInstance.configProvider = configSource
                        // The level option is stored in LevelHolder only when the config sets it.
                        var level = configSource.cameraXConfig.retrieveOption(CameraXConfigKeys.levelOption, null) as Int?
                        if (level != null) {
                            LevelHolder.level = level
                        }
                    }
                    CameraXInstance.initialize(app)
                    // The future is fetched again after initialize, so the code below waits on
                    // this new attempt.
                    future = CameraXInstance.getInstanceFuture()
                }
                future
            }

            var transform = ResponseCallback(2)
            var directExecutor = Executors.directExecutor()
            // The result passes through ResponseCallback(2) before RequestTask receives it; the
            // listener runs on the executor from ThemeHolder.mainExecutor, while the transform is
            // attached with the direct executor.
            var transformed = Futures.transform(initFuture, FunctionAdapter(transform), directExecutor)

            var listener = RequestTask(viewModel, 13, transformed)
            var app2 = viewModel.getApplication<Application>()
            var executor = ThemeHolder.mainExecutor(app2)
            transformed.addListener(listener, executor)
        }

        var observer = BarcodeScanningListener(this)
        // Observed with the fragment view as lifecycle owner.
        viewModel.providerLiveData.d(viewLifecycleOwner, observer)

        var navBar = view.findViewById<FMSNavigationBar>(R.id.navigationBar)
        navigationBar = navBar
        // Close goes on the right of the bar and the switch-camera button on the left.
        var rightItems = getSecondaryItems()
        navBar.setRightItems(rightItems)
        var leftItems = getPrimaryItems()
        navBar.setLeftItems(leftItems)
    }
}
