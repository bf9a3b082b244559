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

/**
 * Wires the app's object graph by hand. A provider wrapped in DoubleCheck builds its value on the
 * first get(), then returns that same instance for the life of this component.
 */
public final class AppComponentImpl implements AppComponent {
	private Provider<Gson> gson;

	private Provider<Context> context;

	private Provider<KeyValueStore> preferences;

	private Provider<SessionStore> repository;

	/**
	 * Holds builder.retrofitModule, an InteractorModule, not builder.appModule. Every feature
	 * factory in the fragment inject methods reads this field.
	 */
	private InteractorModule appModule;

	/**
	 * Holds builder.permissionModule and is read on every permissionHandler() call. initialize
	 * sets it in the constructor, before any injection can happen.
	 */
	private ServiceModule dataModule;

	private Provider<BiometricAvailability> connectivityHelper;

	private Provider<HttpLoggingInterceptor> loggingInterceptor;

	private Provider<Interceptor> okHttpClient;

	private Provider<AssetManager> assetManager;

	private Provider<InputStreamProvider> mockInterceptorFactory;

	private Provider<MockInterceptor> mockProvider;

	private Provider<OkHttpClient> httpClient;

	private Provider<GsonConverterFactory> gsonConverterFactory;

	private Provider<CallAdapter.Factory> callAdapterFactory;

	private Provider<Retrofit> retrofit;

	private Provider<ApiService> apiService;

	private Provider<VerifyRepository> dataSource;

	private Provider<Resources> resources;

	private Provider<ResourceManager> errorHandler;

	private Provider<NotificationHelper> fcmHandler;

	private Provider<EventBus> eventBus;

	/**
	 * Private, so instances come only from Builder.build(), which ensures every module is
	 * non-null.
	 */
	private AppComponentImpl(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Not cached: each call builds a fresh IRuntimePermissionHandler, so every presenter injection
	 * gets its own. Context and preferences are still the shared instances.
	 */
	private IRuntimePermissionHandler permissionHandler() {
		return RuntimePermissionHandlerFactory.create(dataModule, context.get(),
				preferences.get());
	}

	/**
	 * Each factory captures the provider fields as they stand at this moment. A field must
	 * therefore be assigned before any later line passes it along; moving a line above its
	 * dependency hands that factory null.
	 */
	private void initialize(final Builder builder) {
		// The network-side providers read builder.appModule, the NetworkModule. The appModule
		// field of this class holds the InteractorModule instead.
		this.gson = DoubleCheck.provider(GsonFactory.create(builder.appModule));
		this.context = DoubleCheck
				.provider(ContextFactory.create(builder.networkModule));
		this.preferences = DoubleCheck
				.provider(LocalStoreProviderFactory.create(builder.gsonModule,
						context));
		this.repository = DoubleCheck
				.provider(DataRepositoryFactory.create(builder.gsonModule, gson,
						preferences));
		// From here on, this.appModule names the InteractorModule, while builder.appModule below
		// still means the NetworkModule.
		this.appModule = builder.retrofitModule;
		this.dataModule = builder.permissionModule;
		// connectivityHelper, a BiometricAvailability, is the value
		// ViewInjector.setConnectivityHelper receives.
		this.connectivityHelper = DoubleCheck
				.provider(CommonServiceFactory.create(builder.permissionModule,
						context));
		this.loggingInterceptor = DoubleCheck
				.provider(LoggingInterceptorFactory.create(builder.appModule));
		this.okHttpClient = DoubleCheck
				.provider(HttpClientFactory.create(builder.appModule, repository));
		this.assetManager = DoubleCheck
				.provider(AssetManagerFactory.create(builder.networkModule,
						context));
		this.mockInterceptorFactory = DoubleCheck
				.provider(MockAssetsFactory.create(builder.appModule, assetManager));
		this.mockProvider = DoubleCheck.provider(
				MockServiceFactory.create(builder.appModule, mockInterceptorFactory));
		// Combines the logging interceptor, the Provider<Interceptor> and the mock interceptor. Through the
		// mock branch it also depends on assetManager, and so on the ContextModule.
		this.httpClient = DoubleCheck.provider(
				OkHttpClientFactory.create(builder.appModule, loggingInterceptor,
						okHttpClient, mockProvider));
		this.gsonConverterFactory =
				DoubleCheck.provider(ConverterFactory.create(builder.appModule, gson));
		this.callAdapterFactory =
				DoubleCheck.provider(CallAdapterFactory.create(builder.appModule));
		// Needs httpClient, gsonConverterFactory and callAdapterFactory to be assigned first.
		// apiService and dataSource below are both built from this single Retrofit instance.
		this.retrofit = DoubleCheck.provider(RetrofitFactory.create(
				builder.appModule, httpClient, gsonConverterFactory, callAdapterFactory));
		this.apiService =
				DoubleCheck.provider(RemoteStoreFactory.create(builder.appModule, retrofit));
		// dataSource is the VerifyRepository that presenters and the FCM listener receive as their
		// api manager.
		this.dataSource = DoubleCheck
				.provider(LocalStoreServiceFactory.create(builder.appModule, apiService));
		// Two classes share the name ResourcesFactory. The imported di.factory one yields
		// Resources from the context; the fully qualified common one wraps those Resources in a
		// ResourceManager.
		this.resources = DoubleCheck
				.provider(ResourcesFactory.create(builder.networkModule, context));
		this.errorHandler =
				DoubleCheck.provider(com.mirilia.verify.common.ResourcesFactory.create(resources));
		// Built from the ServiceModule, the context and the repository. Every FcmMessageListener
		// this component injects shares it.
		this.fcmHandler = DoubleCheck
				.provider(FcmServiceFactory.create(builder.permissionModule, context,
						repository));
		this.eventBus =
				DoubleCheck.provider(EventBusFactory.create(builder.fcmModule));
	}

	/**
	 * Each overload forwards to a private inject method. The argument's static type picks the
	 * overload, so a subclass passed as its parent type receives only the parent's fields.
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

	@Override
	public void inject(FcmMessageListener listener) {
		injectFcmListener(listener);
	}

	/**
	 * Feature objects come from the factories' create calls and are not held by any provider here.
	 * Only the repository is a shared instance.
	 */
	private FragmentSplashScreen injectSplashScreen(
			FragmentSplashScreen instance) {
		FragmentSplashScreenInjector.injectPreferenceManager(instance,
				repository.get());
		FragmentSplashScreenInjector.injectListener(instance,
				DetailPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentSignIn injectSignIn(FragmentSignIn instance) {
		FragmentSignInInjector.injectListener(instance,
				SignUpPresenterFactory.create(appModule));
		FragmentSignInInjector.injectPreferenceManager(instance,
				repository.get());
		return instance;
	}

	private FragmentHome injectHome(FragmentHome instance) {
		FragmentHomeInjector.injectListener(instance,
				ActionPresenterFactory.create(appModule));
		FragmentHomeInjector.injectPreferenceManager(instance, repository.get());
		return instance;
	}

	/**
	 * This fragment and the ones that follow receive a feature listener only, with no
	 * SessionStore.
	 */
	private FragmentVerifyOneTap injectVerifyOneTap(
			FragmentVerifyOneTap instance) {
		FragmentVerifyOneTapInjector.injectListener(instance,
				PaymentPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentVerifyFingerPrint injectVerifyFingerPrint(
			FragmentVerifyFingerPrint instance) {
		FragmentVerifyFingerPrintInjector.injectListener(instance,
				ReviewPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentVerifyPattern injectVerifyPattern(
			FragmentVerifyPattern instance) {
		FragmentVerifyPatternInjector.injectListener(instance,
				TransactionPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentSettings injectSettings(FragmentSettings instance) {
		FragmentSettingsInjector.injectListener(instance,
				VerifyPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentSetPattern injectSetPattern(
			FragmentSetPattern instance) {
		FragmentSetPatternInjector.injectListener(instance,
				LoginPresenterFactory.create(appModule));
		return instance;
	}

	private FragmentHistory injectHistory(FragmentHistory instance) {
		FragmentHistoryInjector.injectListener(instance,
				ListPresenterFactory.create(appModule));
		return instance;
	}

	/**
	 * Each presenter gets its BasePresenter fields through ViewInjector first, then its own
	 * fields. Each get() returns the component-wide instance; permissionHandler() is the only new
	 * object.
	 */
	private LogoutPresenter injectLogoutPresenter(
			LogoutPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		// apiManager receives the VerifyRepository from dataSource, and preferenceManager receives
		// the SessionStore from repository.
		LogoutPresenterInjector.setApiManager(instance, dataSource.get());
		LogoutPresenterInjector.setResourceManager(instance, errorHandler.get());
		LogoutPresenterInjector.setPreferenceManager(instance, repository.get());
		return instance;
	}

	private SignInPresenter injectSignInPresenter(SignInPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		SignInPresenterInjector.setPreferenceManager(instance, repository.get());
		SignInPresenterInjector.setApiManager(instance, dataSource.get());
		SignInPresenterInjector.setResourceManager(instance, errorHandler.get());
		// Only the sign-in presenter also receives the Context, the single instance from the
		// ContextModule.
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
		ActionPresenterInjector.setPreferenceManager(instance, repository.get());
		ActionPresenterInjector.setApiManager(instance, dataSource.get());
		ActionPresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	private SubscriptionPresenter injectSubscriptionPresenter(
			SubscriptionPresenter instance) {
		ViewInjector
				.setRuntimePermissionHandler(instance, permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		SubscriptionPresenterInjector.setApiManager(instance, dataSource.get());
		SubscriptionPresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	private FavoritePresenter injectFavoritePresenter(
			FavoritePresenter instance) {
		ViewInjector
				.setRuntimePermissionHandler(instance, permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		FavoritePresenterInjector.setApiManager(instance, dataSource.get());
		FavoritePresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	private VerificationPresenter injectVerificationPresenter(
			VerificationPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		VerificationPresenterInjector.setApiManager(instance, dataSource.get());
		VerificationPresenterInjector.setPreferenceManager(instance, repository.get());
		VerificationPresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	/**
	 * HomePresenter receives only the shared BasePresenter fields.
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
		CodePresenterInjector.setPreferenceManager(instance, repository.get());
		CodePresenterInjector.setApiManager(instance, dataSource.get());
		CodePresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	private ListPresenter injectListPresenter(ListPresenter instance) {
		ViewInjector.setRuntimePermissionHandler(instance,
				permissionHandler());
		ViewInjector.setGson(instance, this.gson.get());
		ViewInjector.setConnectivityHelper(instance,
				connectivityHelper.get());
		ListPresenterInjector.setPreferenceManager(instance, repository.get());
		ListPresenterInjector.setApiManager(instance, dataSource.get());
		ListPresenterInjector.setResourceManager(instance, errorHandler.get());
		return instance;
	}

	/**
	 * All five values are the component's shared instances, so every listener injected sees the
	 * same repository, store, helper and event bus.
	 */
	private FcmMessageListener injectFcmListener(
			FcmMessageListener instance) {
		FcmInjector.injectDataRepository(instance, dataSource.get());
		FcmInjector.injectLocalStore(instance, repository.get());
		FcmInjector
				.injectNotificationHelper(instance, fcmHandler.get());
		FcmInjector.injectEventBus(instance, eventBus.get());
		FcmInjector.injectGson(instance, gson.get());
		return instance;
	}

	/**
	 * Collects the modules for the component. Only the ContextModule must be supplied; build()
	 * creates the others with their no-arg constructors.
	 */
	public static final class Builder {
		private ContextModule networkModule;

		private PreferencesModule gsonModule;

		private NetworkModule appModule;

		private InteractorModule retrofitModule;

		private ServiceModule permissionModule;

		private EventBusModule fcmModule;

		private Builder() {}

		/**
		 * build() writes its defaults back into this builder. Calling build() again therefore
		 * reuses the same modules but yields a new component with fresh singletons.
		 */
		public AppComponent build() {
			if (appModule == null) {
				this.appModule = new NetworkModule();
			}
			// There is no default for the ContextModule, so building without calling setDataModule
			// first fails here with IllegalStateException.
			if (networkModule == null) {
				throw new IllegalStateException(
						ContextModule.class.getCanonicalName() + " must be set");
			}
			if (gsonModule == null) {
				this.gsonModule = new PreferencesModule();
			}
			if (retrofitModule == null) {
				this.retrofitModule = new InteractorModule();
			}
			if (permissionModule == null) {
				this.permissionModule = new ServiceModule();
			}
			if (fcmModule == null) {
				this.fcmModule = new EventBusModule();
			}
			return new AppComponentImpl(this);
		}

		/**
		 * Supplies the required ContextModule. A null argument throws NullPointerException here,
		 * not later at build().
		 */
		public Builder setDataModule(ContextModule networkModule) {
			this.networkModule = Preconditions.checkNotNull(networkModule);
			return this;
		}
	}
}
