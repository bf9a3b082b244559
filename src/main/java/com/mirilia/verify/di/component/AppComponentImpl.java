/*
 * Builds the application's object graph and uses it to fill in fragments, presenters and the FCM
 * listener. initialize wraps the factories in DoubleCheck.provider, so each shared object is
 * created on its first get and then reused for the component's lifetime. Each public inject
 * overload forwards to a private method that reads those providers and writes the values in
 * through the matching Injector class. Fragments get a factory-made object over the
 * InteractorModule, and three of them also get the SessionStore. Presenters get the shared Gson
 * and BiometricAvailability, and all but HomePresenter also get the VerifyRepository and
 * ResourceManager.
 */
package com.mirilia.verify.di.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.mirilia.verify.common.BiometricAvailability;
import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler;
import com.mirilia.verify.data.api.ApiService;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.KeyValueStore;
import com.mirilia.verify.data.preferences.SessionStore;
import com.mirilia.verify.di.factory.AssetManagerFactory;
import com.mirilia.verify.di.factory.CallAdapterFactory;
import com.mirilia.verify.di.factory.CommonServiceFactory;
import com.mirilia.verify.di.factory.ContextFactory;
import com.mirilia.verify.di.factory.ContextModule;
import com.mirilia.verify.di.factory.ConverterFactory;
import com.mirilia.verify.di.factory.DataRepositoryFactory;
import com.mirilia.verify.di.factory.EventBusFactory;
import com.mirilia.verify.di.factory.EventBusModule;
import com.mirilia.verify.di.factory.FcmServiceFactory;
import com.mirilia.verify.di.factory.GsonFactory;
import com.mirilia.verify.di.factory.ListPresenterFactory;
import com.mirilia.verify.di.factory.ActionPresenterFactory;
import com.mirilia.verify.di.factory.HttpClientFactory;
import com.mirilia.verify.di.factory.InteractorModule;
import com.mirilia.verify.di.factory.LocalStoreProviderFactory;
import com.mirilia.verify.di.factory.LocalStoreServiceFactory;
import com.mirilia.verify.di.factory.LoggingInterceptorFactory;
import com.mirilia.verify.di.factory.MockAssetsFactory;
import com.mirilia.verify.di.factory.MockServiceFactory;
import com.mirilia.verify.di.factory.NetworkModule;
import com.mirilia.verify.di.factory.OkHttpClientFactory;
import com.mirilia.verify.di.factory.PreferencesModule;
import com.mirilia.verify.di.factory.RemoteStoreFactory;
import com.mirilia.verify.di.factory.ResourcesFactory;
import com.mirilia.verify.di.factory.RetrofitFactory;
import com.mirilia.verify.di.factory.RuntimePermissionHandlerFactory;
import com.mirilia.verify.di.factory.ServiceModule;
import com.mirilia.verify.di.factory.LoginPresenterFactory;
import com.mirilia.verify.di.factory.VerifyPresenterFactory;
import com.mirilia.verify.di.factory.SignUpPresenterFactory;
import com.mirilia.verify.di.factory.DetailPresenterFactory;
import com.mirilia.verify.di.factory.ReviewPresenterFactory;
import com.mirilia.verify.di.factory.PaymentPresenterFactory;
import com.mirilia.verify.di.factory.TransactionPresenterFactory;
import com.mirilia.verify.di.mock.InputStreamProvider;
import com.mirilia.verify.di.mock.MockInterceptor;
import com.mirilia.verify.fcm.FcmInjector;
import com.mirilia.verify.fcm.FcmMessageListener;
import com.mirilia.verify.fcm.NotificationHelper;
import com.mirilia.verify.presenter.ActionPresenter;
import com.mirilia.verify.presenter.ActionPresenterInjector;
import com.mirilia.verify.presenter.CodePresenter;
import com.mirilia.verify.presenter.CodePresenterInjector;
import com.mirilia.verify.presenter.FavoritePresenter;
import com.mirilia.verify.presenter.FavoritePresenterInjector;
import com.mirilia.verify.presenter.HomePresenter;
import com.mirilia.verify.presenter.ListPresenter;
import com.mirilia.verify.presenter.ListPresenterInjector;
import com.mirilia.verify.presenter.LogoutPresenter;
import com.mirilia.verify.presenter.LogoutPresenterInjector;
import com.mirilia.verify.presenter.SignInPresenter;
import com.mirilia.verify.presenter.SignInPresenterInjector;
import com.mirilia.verify.presenter.SubscriptionPresenter;
import com.mirilia.verify.presenter.SubscriptionPresenterInjector;
import com.mirilia.verify.presenter.VerificationPresenter;
import com.mirilia.verify.presenter.VerificationPresenterInjector;
import com.mirilia.verify.presenter.ViewInjector;
import com.mirilia.verify.view.fragments.FragmentHistory;
import com.mirilia.verify.view.fragments.FragmentHistoryInjector;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentHomeInjector;
import com.mirilia.verify.view.fragments.FragmentSetPattern;
import com.mirilia.verify.view.fragments.FragmentSetPatternInjector;
import com.mirilia.verify.view.fragments.FragmentSettings;
import com.mirilia.verify.view.fragments.FragmentSettingsInjector;
import com.mirilia.verify.view.fragments.FragmentSignIn;
import com.mirilia.verify.view.fragments.FragmentSignInInjector;
import com.mirilia.verify.view.fragments.FragmentSplashScreen;
import com.mirilia.verify.view.fragments.FragmentSplashScreenInjector;
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrint;
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrintInjector;
import com.mirilia.verify.view.fragments.FragmentVerifyOneTap;
import com.mirilia.verify.view.fragments.FragmentVerifyOneTapInjector;
import com.mirilia.verify.view.fragments.FragmentVerifyPattern;
import com.mirilia.verify.view.fragments.FragmentVerifyPatternInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppComponentImpl implements AppComponent {
	/**
	 * Shared by the SessionStore, the Gson converter, every presenter and the FCM listener, so
	 * storage, network and presenters all use one Gson configuration.
	 */
	private Provider<Gson> gson;

	/**
	 * Comes from the ContextModule and is the root of the preferences, assets, Resources,
	 * BiometricAvailability and NotificationHelper chains. It is also passed directly to
	 * SignInPresenter and to each permissionHandler call.
	 */
	private Provider<Context> context;

	/**
	 * KeyValueStore built over the context. It backs the SessionStore and is passed to every
	 * permissionHandler call.
	 */
	private Provider<KeyValueStore> preferences;

	/**
	 * SessionStore built from gson and the KeyValueStore. The same instance reaches the
	 * interceptor from HttpClientFactory, the NotificationHelper, three fragments, six presenters
	 * and the FCM listener.
	 */
	private Provider<SessionStore> preferenceManager;

	/**
	 * Every feature factory in the fragment inject methods reads this field.
	 */
	private InteractorModule interactorModule;

	/**
	 * Read on every permissionHandler() call. initialize sets it in the constructor, before any
	 * injection can happen.
	 */
	private ServiceModule serviceModule;

	private Provider<BiometricAvailability> connectivityHelper;

	private Provider<HttpLoggingInterceptor> loggingInterceptor;

	/**
	 * Built by HttpClientFactory over the SessionStore; it is one of the three interceptors handed
	 * to OkHttpClientFactory.
	 */
	private Provider<Interceptor> authInterceptor;

	private Provider<AssetManager> assetManager;

	private Provider<InputStreamProvider> inputStreamProvider;

	private Provider<MockInterceptor> mockInterceptor;

	private Provider<OkHttpClient> httpClient;

	private Provider<GsonConverterFactory> gsonConverterFactory;

	private Provider<CallAdapter.Factory> callAdapterFactory;

	private Provider<Retrofit> retrofit;

	private Provider<ApiService> apiService;

	private Provider<VerifyRepository> verifyRepository;

	/**
	 * Android Resources from the ContextModule, used here only to build resourceManager.
	 */
	private Provider<Resources> resources;

	/**
	 * A single ResourceManager given to every presenter that receives one.
	 */
	private Provider<ResourceManager> resourceManager;

	private Provider<NotificationHelper> notificationHelper;

	private Provider<EventBus> eventBus;

	/**
	 * Private, so a component can only come from Builder.build, which has already filled every
	 * module field that initialize reads.
	 */
	private AppComponentImpl(Builder builder) {
		initialize(builder);
	}

	/**
	 * Each call returns a new, empty Builder; setContextModule must still be called on it before
	 * build.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Not cached: each presenter injection calls RuntimePermissionHandlerFactory.create again with
	 * the shared context and KeyValueStore, so whether presenters share a handler depends on that
	 * factory.
	 */
	private IRuntimePermissionHandler permissionHandler() {
		return RuntimePermissionHandlerFactory.create(serviceModule, context.get(),
				preferences.get());
	}

	/**
	 * Assignment order matters: each create call receives provider fields assigned above it, and a
	 * field not yet assigned would be passed as null. Because everything is wrapped in
	 * DoubleCheck.provider, no factory runs here; objects are built lazily on the first get and
	 * then cached.
	 */
	private void initialize(final Builder builder) {
		// Gson comes first because both the SessionStore and the converter factory take this
		// provider.
		this.gson = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
		this.context = DoubleCheck
				.provider(ContextFactory.create(builder.contextModule));
		this.preferences = DoubleCheck
				.provider(LocalStoreProviderFactory.create(builder.preferencesModule,
						context));
		// Must follow both gson and preferences, since the SessionStore is built from the two.
		this.preferenceManager = DoubleCheck
				.provider(DataRepositoryFactory.create(builder.preferencesModule, gson,
						preferences));
		this.interactorModule = builder.interactorModule;
		this.serviceModule = builder.serviceModule;
		// connectivityHelper, a BiometricAvailability, is the value
		// ViewInjector.setConnectivityHelper receives.
		this.connectivityHelper = DoubleCheck
				.provider(CommonServiceFactory.create(builder.serviceModule,
						context));
		this.loggingInterceptor = DoubleCheck
				.provider(LoggingInterceptorFactory.create(builder.networkModule));
		// Takes the SessionStore provider, so the network stack also depends on the preferences
		// chain and, through it, on the context.
		this.authInterceptor = DoubleCheck
				.provider(HttpClientFactory.create(builder.networkModule, preferenceManager));
		this.assetManager = DoubleCheck
				.provider(AssetManagerFactory.create(builder.contextModule,
						context));
		this.inputStreamProvider = DoubleCheck
				.provider(MockAssetsFactory.create(builder.networkModule, assetManager));
		// Reads its data through inputStreamProvider, which in turn reads from assetManager, so
		// both must be assigned before this line.
		this.mockInterceptor = DoubleCheck.provider(
				MockServiceFactory.create(builder.networkModule, inputStreamProvider));
		// Combines the logging, auth and mock interceptors. Through the
		// mock branch it also depends on assetManager, and so on the ContextModule.
		this.httpClient = DoubleCheck.provider(
				OkHttpClientFactory.create(builder.networkModule, loggingInterceptor,
						authInterceptor, mockInterceptor));
		// Uses the same gson provider as the SessionStore.
		this.gsonConverterFactory =
				DoubleCheck.provider(ConverterFactory.create(builder.networkModule, gson));
		this.callAdapterFactory =
				DoubleCheck.provider(CallAdapterFactory.create(builder.networkModule));
		// Needs httpClient, gsonConverterFactory and callAdapterFactory to be assigned first.
		// apiService and verifyRepository below are both built from this single Retrofit instance.
		this.retrofit = DoubleCheck.provider(RetrofitFactory.create(
				builder.networkModule, httpClient, gsonConverterFactory, callAdapterFactory));
		this.apiService =
				DoubleCheck.provider(RemoteStoreFactory.create(builder.networkModule, retrofit));
		// verifyRepository is what presenters and the FCM listener receive as their
		// api manager.
		this.verifyRepository = DoubleCheck
				.provider(LocalStoreServiceFactory.create(builder.networkModule, apiService));
		// Must be assigned before resourceManager, which wraps this provider.
		this.resources = DoubleCheck
				.provider(ResourcesFactory.create(builder.contextModule, context));
		// Fully qualified because the imported ResourcesFactory from di.factory produces
		// Resources, while this one from common produces the ResourceManager.
		this.resourceManager =
				DoubleCheck.provider(com.mirilia.verify.common.ResourcesFactory.create(resources));
		// Built from the ServiceModule, the context and the SessionStore. Every FcmMessageListener
		// this component injects shares it.
		this.notificationHelper = DoubleCheck
				.provider(FcmServiceFactory.create(builder.serviceModule, context,
						preferenceManager));
		// The EventBus comes from its own module and depends on no other provider here.
		this.eventBus =
				DoubleCheck.provider(EventBusFactory.create(builder.eventBusModule));
	}

	/**
	 * Each inject overload forwards to its private method and discards the returned instance; the
	 * argument is filled in place.
	 */
	@Override
	public void inject(FragmentSplashScreen fragment) {
		injectSplashScreen(fragment);
	}

	@Override
	public void inject(FragmentSignIn fragment) {
		injectSignIn(fragment);
	}

	@Override
	public void inject(FragmentHome fragment) {
		injectHome(fragment);
	}

	@Override
	public void inject(FragmentVerifyOneTap fragment) {
		injectVerifyOneTap(fragment);
	}

	@Override
	public void inject(FragmentVerifyFingerPrint fragment) {
		injectVerifyFingerPrint(fragment);
	}

	@Override
	public void inject(FragmentVerifyPattern fragment) {
		injectVerifyPattern(fragment);
	}

	@Override
	public void inject(FragmentSettings fragment) {
		injectSettings(fragment);
	}

	@Override
	public void inject(FragmentSetPattern fragment) {
		injectSetPattern(fragment);
	}

	@Override
	public void inject(FragmentHistory fragment) {
		injectHistory(fragment);
	}

	/**
	 * Presenter overloads start here. Each one's private method goes through ViewInjector first,
	 * then through the presenter's own Injector.
	 */
	@Override
	public void inject(LogoutPresenter holder) {
		injectLogoutPresenter(holder);
	}

	@Override
	public void inject(SignInPresenter holder) {
		injectSignInPresenter(holder);
	}

	@Override
	public void inject(ActionPresenter holder) {
		injectActionPresenter(holder);
	}

	@Override
	public void inject(SubscriptionPresenter holder) {
		injectSubscriptionPresenter(holder);
	}

	@Override
	public void inject(FavoritePresenter holder) {
		injectFavoritePresenter(holder);
	}

	@Override
	public void inject(VerificationPresenter holder) {
		injectVerificationPresenter(holder);
	}

	@Override
	public void inject(HomePresenter holder) {
		injectHomePresenter(holder);
	}

	@Override
	public void inject(CodePresenter holder) {
		injectCodePresenter(holder);
	}

	@Override
	public void inject(ListPresenter holder) {
		injectListPresenter(holder);
	}

	/**
	 * The FCM listener does not go through ViewInjector. It gets the repository, store,
	 * notification helper, event bus and Gson instead.
	 */
	@Override
	public void inject(FcmMessageListener listener) {
		injectFcmListener(listener);
	}

	/**
	 * Feature objects come from the factories' create calls and are not held by any provider here.
	 * Only the SessionStore is a shared instance.
	 */
	private FragmentSplashScreen injectSplashScreen(
			FragmentSplashScreen instance) {
		// Runs on every inject, so a fragment injected again after being recreated gets the same
		// SessionStore but a new DetailPresenterFactory.create call.
		FragmentSplashScreenInjector.injectPreferenceManager(instance,
				preferenceManager.get());
		FragmentSplashScreenInjector.injectPresenter(instance,
				DetailPresenterFactory.create(interactorModule));
		return instance;
	}

	/**
	 * Here the presenter is set before the SessionStore, the reverse of the splash screen; nothing
	 * in this method relies on either order.
	 */
	private FragmentSignIn injectSignIn(FragmentSignIn instance) {
		FragmentSignInInjector.injectPresenter(instance,
				SignUpPresenterFactory.create(interactorModule));
		FragmentSignInInjector.injectPreferenceManager(instance,
				preferenceManager.get());
		return instance;
	}

	private FragmentHome injectHome(FragmentHome instance) {
		FragmentHomeInjector.injectPresenter(instance,
				ActionPresenterFactory.create(interactorModule));
		FragmentHomeInjector.injectPreferenceManager(instance, preferenceManager.get());
		return instance;
	}

	/**
	 * This fragment and the ones that follow receive a presenter only, with no
	 * SessionStore.
	 */
	private FragmentVerifyOneTap injectVerifyOneTap(
			FragmentVerifyOneTap instance) {
		FragmentVerifyOneTapInjector.injectPresenter(instance,
				PaymentPresenterFactory.create(interactorModule));
		return instance;
	}

	private FragmentVerifyFingerPrint injectVerifyFingerPrint(
			FragmentVerifyFingerPrint instance) {
		FragmentVerifyFingerPrintInjector.injectPresenter(instance,
				ReviewPresenterFactory.create(interactorModule));
		return instance;
	}

	private FragmentVerifyPattern injectVerifyPattern(
			FragmentVerifyPattern instance) {
		FragmentVerifyPatternInjector.injectPresenter(instance,
				TransactionPresenterFactory.create(interactorModule));
		return instance;
	}

	private FragmentSettings injectSettings(FragmentSettings instance) {
		FragmentSettingsInjector.injectPresenter(instance,
				VerifyPresenterFactory.create(interactorModule));
		return instance;
	}

	private FragmentSetPattern injectSetPattern(
			FragmentSetPattern instance) {
		FragmentSetPatternInjector.injectPresenter(instance,
				LoginPresenterFactory.create(interactorModule));
		return instance;
	}

	private FragmentHistory injectHistory(FragmentHistory instance) {
		FragmentHistoryInjector.injectPresenter(instance,
				ListPresenterFactory.create(interactorModule));
		return instance;
	}

	/**
	 * After the three ViewInjector setters, LogoutPresenterInjector adds the shared repository,
	 * ResourceManager and SessionStore. The permission handler comes from a new permissionHandler
	 * call.
	 */
	private LogoutPresenter injectLogoutPresenter(
			LogoutPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		LogoutPresenterInjector.setApiManager(instance, verifyRepository.get());
		LogoutPresenterInjector.setResourceManager(instance, resourceManager.get());
		LogoutPresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		return instance;
	}

	/**
	 * The only presenter that also receives the application Context, taken from the ContextModule
	 * provider.
	 */
	private SignInPresenter injectSignInPresenter(SignInPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		SignInPresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		SignInPresenterInjector.setApiManager(instance, verifyRepository.get());
		SignInPresenterInjector.setResourceManager(instance, resourceManager.get());
		SignInPresenterInjector.setContext(instance, context.get());
		return instance;
	}

	private ActionPresenter injectActionPresenter(
			ActionPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		ActionPresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		ActionPresenterInjector.setApiManager(instance, verifyRepository.get());
		ActionPresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	/**
	 * Gets no SessionStore, unlike most presenters; only the repository and ResourceManager are
	 * added to the three base values.
	 */
	private SubscriptionPresenter injectSubscriptionPresenter(
			SubscriptionPresenter instance) {
		ViewInjector
				.setRuntimePermissionHandler(instance, permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		SubscriptionPresenterInjector.setApiManager(instance, verifyRepository.get());
		SubscriptionPresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	/**
	 * Gets the same set as SubscriptionPresenter: the base three plus the repository and
	 * ResourceManager, with no SessionStore.
	 */
	private FavoritePresenter injectFavoritePresenter(
			FavoritePresenter instance) {
		ViewInjector
				.setRuntimePermissionHandler(instance, permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		FavoritePresenterInjector.setApiManager(instance, verifyRepository.get());
		FavoritePresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	private VerificationPresenter injectVerificationPresenter(
			VerificationPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		VerificationPresenterInjector.setApiManager(instance, verifyRepository.get());
		VerificationPresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		VerificationPresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	/**
	 * Gets only the three ViewInjector values: no repository, store or ResourceManager.
	 */
	private HomePresenter injectHomePresenter(HomePresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		return instance;
	}

	private CodePresenter injectCodePresenter(CodePresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		CodePresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		CodePresenterInjector.setApiManager(instance, verifyRepository.get());
		CodePresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	private ListPresenter injectListPresenter(ListPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		ListPresenterInjector.setPreferenceManager(instance, preferenceManager.get());
		ListPresenterInjector.setApiManager(instance, verifyRepository.get());
		ListPresenterInjector.setResourceManager(instance, resourceManager.get());
		return instance;
	}

	/**
	 * Every value comes from a cached provider, so all listener instances injected by this
	 * component share one repository, SessionStore, EventBus and Gson.
	 */
	private FcmMessageListener injectFcmListener(
			FcmMessageListener instance) {
		FcmInjector.injectDataRepository(instance, verifyRepository.get());
		FcmInjector.injectLocalStore(instance, preferenceManager.get());
		FcmInjector
				.injectNotificationHelper(instance, notificationHelper.get());
		// This is the only place the component reads eventBus.
		FcmInjector.injectEventBus(instance, eventBus.get());
		FcmInjector.injectGson(instance, gson.get());
		return instance;
	}

	/**
	 * Collects the modules for one component. Only the ContextModule can be set from outside, so
	 * build always puts a new default instance into each of the other five module fields.
	 */
	public static final class Builder {
		private ContextModule contextModule;

		private PreferencesModule preferencesModule;

		private NetworkModule networkModule;

		private InteractorModule interactorModule;

		private ServiceModule serviceModule;

		private EventBusModule eventBusModule;

		private Builder() {}

		public AppComponent build() {
			// Defaults are filled in before the context check, so a build that fails still leaves
			// networkModule set on this builder.
			if (networkModule == null) {
				this.networkModule = new NetworkModule();
			}
			// There is no default for the ContextModule, so building without calling setContextModule
			// first fails here with IllegalStateException.
			if (contextModule == null) {
				throw new IllegalStateException(
						ContextModule.class.getCanonicalName() + " must be set");
			}
			if (preferencesModule == null) {
				this.preferencesModule = new PreferencesModule();
			}
			if (interactorModule == null) {
				this.interactorModule = new InteractorModule();
			}
			if (serviceModule == null) {
				this.serviceModule = new ServiceModule();
			}
			if (eventBusModule == null) {
				this.eventBusModule = new EventBusModule();
			}
			// The constructor reads the module fields only once. Calling build again gives a
			// separate component with its own cached objects but the same module instances.
			return new AppComponentImpl(this);
		}

		public Builder setContextModule(ContextModule contextModule) {
			// checkNotNull throws NullPointerException on null, so a null module fails here rather
			// than later in build.
			this.contextModule = Preconditions.checkNotNull(contextModule);
			return this;
		}
	}
}
