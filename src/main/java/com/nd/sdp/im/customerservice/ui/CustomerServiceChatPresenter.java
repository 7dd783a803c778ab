/*
 * Drives a customer-service group chat: it tracks whether the chat is served by the AI or by a
 * human, fetches that status off the main thread, and swaps the bottom input menu to match. A
 * status load starts from refreshService, which shows a spinner, or from group member add and
 * remove events for this chat, which reload quietly. A human transfer is started by the view or by
 * a session-change notification. The field mServiceType is shared: background work writes it and
 * menu building reads it. Two subscription fields guard against overlapping work, and onDestroy
 * cancels them and unregisters the observer and listener added in the constructor.
 */
package com.nd.sdp.im.customerservice.ui;

import android.support.annotation.NonNull;
import android.view.Menu;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.impl.ChatFragment_GroupPresenter;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.im.customerservice.model.CustomerServiceStatus;
import com.nd.sdp.im.customerservice.model.CustomerServiceType;
import com.nd.sdp.im.customerservice.model.ServiceSession;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceListener;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceManager;
import com.nd.sdp.im.customerservice.basicService.session.SessionService;
import com.nd.sdp.im.customerservice.basicService.http.CustomerServiceApi;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerServiceChatPresenter extends ChatFragment_GroupPresenter implements
		CustomerServiceListener, CustomerServiceContract {
	/**
	 * Non-null while a status load is in flight, so loadStatus ignores new requests. It is cleared
	 * in onCompleted, onError or onDestroy.
	 */
	private Subscription mLoadSubscription = null;
	/**
	 * Same in-flight guard as mLoadSubscription, but for switchToHuman.
	 */
	private Subscription mSwitchSubscription = null;
	/**
	 * Stays AI until a load or transfer says otherwise. It is written on worker threads and read
	 * on the main thread when menus are built.
	 */
	private CustomerServiceType mServiceType = CustomerServiceType.AI;

	private IGroupMemberChangedObserver mGroupMemberObserver = new GroupMemberChangedObserverAdapter() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onAddGroupMember(long gid, List<GroupMember> lstNewMembers) {
			super.onAddGroupMember(gid, lstNewMembers);
			// mContactId is parsed as the group id for this comparison, so a non-numeric value
			// would throw here.
			if (gid == Long.parseLong(mContactId)) {
				// false means no spinner, and the reload goes through refreshServiceStatus instead
				// of getServiceStatus.
				loadStatus(false);
			}
		}

		@Override
		public void onRemoveGroupMember(long gid, List<String> lstRemovedMembers) {
			super.onRemoveGroupMember(gid, lstRemovedMembers);
			if (gid == Long.parseLong(mContactId)) {
				loadStatus(false);
			}
		}
	};

	public CustomerServiceChatPresenter() {
		super();
		_IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberObserver);
		CustomerServiceManager.getInstance().addListener(this);
		// Never executed; only references Hack.class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * showProgress chooses both the spinner and the API call: true shows and hides loading around
	 * getServiceStatus, and false calls refreshServiceStatus quietly.
	 */
	private void loadStatus(final boolean showProgress) {
		// Returns without effect while a load is running or before a conversation exists.
		if (mLoadSubscription != null || mConversation == null) {
			return;
		}

		if(showProgress) {
			((ServiceView) mView).showLoading();
		}
		mLoadSubscription = Observable.create(new Observable.OnSubscribe<CustomerServiceStatus>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super CustomerServiceStatus> subscriber) {
				try {
					CustomerServiceStatus status;
					if(showProgress) {
						status = getHttpApi().getServiceStatus(mConversation.getConversationId());
					}else{
						status = getHttpApi().refreshServiceStatus(mConversation.getConversationId());
					}

					if (status == null) {
						subscriber.onError(new Exception("no status found!!!"));
					} else {
						// A status alone is not enough: the chat's group must also exist locally,
						// or the load fails.
						if (null == MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(mContactId))) {
							subscriber.onError(new Exception("no group found!!!"));
						} else {
							// Any type value other than the AI's counts as human.
							if (status.getCurServiceType() == CustomerServiceType.AI.getValue()) {
								mServiceType = CustomerServiceType.AI;
							} else {
								mServiceType = CustomerServiceType.Human;
							}
							subscriber.onNext(status);
							subscriber.onCompleted();
						}
					}
				} catch (Exception e) {
					// Network and parse failures go to onError, so the subscriber still clears the
					// guard.
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<CustomerServiceStatus>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
						// The guard is cleared on completion rather than in onNext, which always
						// runs first.
						mLoadSubscription = null;
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						mLoadSubscription = null;
						if(showProgress) {
							((ServiceView) mView).hideLoading();
						}
						// After a failure the menu is rebuilt from the last known type, which is
						// AI if no load has succeeded yet.
						updateBottomMenu(mServiceType);
						((ServiceView) mView).showError(e);
					}

					@Override
					public void onNext(CustomerServiceStatus status) {
						if(showProgress) {
							((ServiceView) mView).hideLoading();
						}
						updateBottomMenu(mServiceType);
						((ServiceView) mView).showServiceStatus(status);
					}
				});
	}

	/**
	 * The human menu adds file, net disk and collection entries to the AI set.
	 */
	private void updateBottomMenu(CustomerServiceType serviceType) {
		if (serviceType == CustomerServiceType.AI) {
			mView.getBottomView().setBottomMenuData(createAiMenus());
		} else {
			mView.getBottomView().setBottomMenuData(createHumanMenus());
		}
	}

	private SessionService getSessionService() {
		return CustomerServiceManager.getInstance().getSessionService();
	}

	private CustomerServiceApi getHttpApi() {
		return CustomerServiceManager.getInstance().getCustomerServiceApi();
	}

	@Override
	public void addGroupZoneMenuItem(Menu menu) {
	}


	@Override
	public void refreshService() {
		// A user-triggered refresh, so the spinner is shown.
		loadStatus(true);
	}

	@Override
	public void switchToHuman() {
		// Ignored while a transfer runs or before a conversation exists.
		if (mSwitchSubscription != null || mConversation == null) {
			return;
		}

		((ServiceView) mView).showLoading();
		mSwitchSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				try {
					// The current status is re-read first, so a chat already served by a human is
					// not transferred again.
					CustomerServiceStatus status = getHttpApi().getServiceStatus(mConversation.getConversationId());
					if (status == null) {
						subscriber.onError(new RuntimeException("status not found"));
						return;
					}

					if (status.getCurServiceType() == CustomerServiceType.Human.getValue()) {
						mServiceType = CustomerServiceType.Human;
						subscriber.onNext(true);
						subscriber.onCompleted();
						return;
					}

					// The session is looked up by group id. If it is null, the next line throws a
					// NullPointerException, which the catch turns into an error.
					ServiceSession session = getSessionService().getSession(Long.parseLong(mContactId));
					getHttpApi().transferToHuman(session.getConversationID());

					mServiceType = CustomerServiceType.Human;
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					// Any failure resets the type to AI, so onError rebuilds the AI menu.
					mServiceType = CustomerServiceType.AI;
					subscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
						mSwitchSubscription = null;
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						mSwitchSubscription = null;
						updateBottomMenu(mServiceType);
						((ServiceView) mView).hideLoading();
						((ServiceView) mView).showTransferError(e);
					}

					@Override
					public void onNext(Boolean aBoolean) {
						((ServiceView) mView).hideLoading();
						updateBottomMenu(mServiceType);
						((ServiceView) mView).showTransferSuccess();
					}
				});
	}


	@Override
	public void afterInitConversation() {
		super.afterInitConversation();

		// The menu observable runs when it is subscribed, so it uses mServiceType as it stands at
		// that moment.
		mView.getBottomView().setConversation(mConversation, createBottomMenuObservable(), false);
	}


	private List<IBottomFunction> createAiMenus() {
		BottomMenuBuilder builder = new BottomMenuBuilder().enableSmallVideo()
				.enableCamera(mView.getBottomView().getCameraAction())
                .enablePhoto();
		builder.enableWriting().enableScrawl();
		return builder.build();
	}

	private List<IBottomFunction> createHumanMenus() {
		BottomMenuBuilder builder = new BottomMenuBuilder().enableSmallVideo()
				.enableCamera(mView.getBottomView().getCameraAction())
                .enablePhoto()
                .enableFile();
		builder.enableWriting().enableScrawl()
				.enableNetDisk(mConversation)
				.enableCollection();
		return builder.build();
	}

	/**
	 * The factory reads mServiceType on each getMenus call, so every call reflects the latest
	 * known type.
	 */
	@Override
	public IChatBottomFactory getBottomMenusFactory() {
		return new IChatBottomFactory() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@NonNull
			@Override
			public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
				return mServiceType == CustomerServiceType.AI ? createAiMenus() : createHumanMenus();
			}
		};
	}

	/**
	 * Lazily builds the menus for the current conversation, and reports any builder exception
	 * through onError instead of throwing.
	 */
	private Observable<List<IBottomFunction>> createBottomMenuObservable() {
		return Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
				try {
					subscriber.onNext(getBottomMenusFactory().getMenus(mConversation));
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Both subscriptions are cancelled, so late callbacks don't reach the destroyed view. The
		// listener and group observer are then removed, pairing with the constructor.
		super.onDestroy();
		if(mLoadSubscription != null) {
			mLoadSubscription.unsubscribe();
			mLoadSubscription = null;
		}

		if(mSwitchSubscription != null) {
			mSwitchSubscription.unsubscribe();
			mSwitchSubscription = null;
		}

		CustomerServiceManager.getInstance().removeListener(this);

		_IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberObserver);
	}

	@Override
	public void onSessionChanged(String conversationId) {
		// Compared case-insensitively, and only for this chat's conversation. A null
		// conversationId would throw here.
		if(mConversation != null && conversationId.equalsIgnoreCase(mConversation.getConversationId())) {
			switchToHuman();
		}
	}
}
