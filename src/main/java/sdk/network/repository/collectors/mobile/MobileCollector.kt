package sdk.network.repository.collectors.mobile

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.CellInfo
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

import com.google.android.gms.internal.measurement.g4

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sdk.data.enums.mobile.DuplexMode
import sdk.data.enums.mobile.NetworkType
import sdk.data.enums.mobile.ServiceStatus
import sdk.data.model.mobile.MobileDataState
import sdk.data.model.mobile.MobileSnapshot
import sdk.data.model.mobile.SimCard
import sdk.data.model.mobile.SimState
import sdk.network.CellInfoMapper
import sdk.network.CollectorState
import sdk.network.MainExecutorProvider
import sdk.network.StoppableCollector
import sdk.network.TelephonyCallbackListener

/**
 * Coleta mestre de dados de telefonia móvel (SIM 1 por enquanto).
 *
 * Segue a estrategia "Coletor Mestre com Atualizacoes Parciais".
 * Ele mantem o estado de um unico chip (o SIM 1) e o atualiza de forma granular
 * quando mudancas especificas ocorrem (CellInfo, rede, sinal, etc.).
 *
 * @features
 * -   Singleton
 * -   Coleta de atributos do SIM (1)
 * -   Monitoramento de sinal partial(CellInfo) e atualizacoes completas(SignalStrength).
 * -   Logica de deteccao de rede (general & nsa).
 * -   Coleta sob demanda para dados de sinal (cellinfo).
 */
@SuppressLint("MissingPermission", "NewApi")
object MobileCollector : StoppableCollector() {
    private lateinit var appContext: Context
    lateinit var subscriptionManager: SubscriptionManager
    private lateinit var telephonyManager: TelephonyManager
    lateinit var mainExecutor: Executor
    lateinit var simCard: SimCard
    private val isStarted = AtomicBoolean(false)

    /**
     * This holds either a TelephonyCallback or a PhoneStateListener, depending on the API level at
     * registration.
     */
    var activeListeners: Any? = null
    private var lastDisplayInfo: TelephonyDisplayInfo? = null
    private var lastServiceState: ServiceState? = null
    private var mobileDataObserver: ContentObserver? = null
    private var listenerManager: TelephonyManager? = null

    // O ID da sub padrao
    private val defaultSubId = SubscriptionManager.getDefaultDataSubscriptionId()

    // listener de subscription
    lateinit var subscriptionListener: SubscriptionManager.OnSubscriptionsChangedListener

    /**
     * Obtem uma instancia singleton de MobileCollector
     *
     * @param context O [Context] da aplicação
     * dependencias sao inicializadas
     * @return A instancia de MobileCollector
     */
    fun getInstance(
        context: Context,
    ): MobileCollector {
        // Only the first call initializes the collector. Later calls ignore their context and
        // return the same object.
        if (!::appContext.isInitialized) {
            this.appContext = context
            this.subscriptionManager = appContext.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE,
            ) as SubscriptionManager
            this.telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            this.simCard = getInitializedSimCard(
                telephonyManager = this.telephonyManager,
            )
            this.mainExecutor = MainExecutorProvider.getMainThreadExecutor(this.appContext)
        }
        return this
    }

    /**
     * Determina o estado atual do serviço de telefonia com uma logica de prioridade:
     * 1. Prioridade máxima: Estados do sistema (`SIM_STATE`, modo de voo), pois impedem tudo.
     * 2. Nível intermediario: Estados do serviço de rede (`SERVICE_STATE`), que descrevem
     *    a qualidade da conectividade, *mas apenas se o SIM estiver presente*.
     * 3. Estado padrão: Se nenhum dos anteriores for aplicável, assume `UNKNOWN`.
     *
     * @param currentServiceState o estado atualizado do serviço de rede, vindo do broadcaster
     * @return o `SimState` definitivo e validado.
     */
    private fun determineSimState(currentServiceState: ServiceState?): SimState {
        // The checks run in a fixed order. An unknown or absent SIM wins over airplane mode, and
        // airplane mode wins over any ServiceState. So an absent SIM in airplane mode reports
        // SIM_STATE_ABSENT.
        val systemSimState = telephonyManager.simState
        when (systemSimState) {
            TelephonyManager.SIM_STATE_UNKNOWN ->
                return SimState.SIM_STATE_UNKNOWN

            TelephonyManager.SIM_STATE_ABSENT ->
                return SimState.SIM_STATE_ABSENT
        }
        if (Settings.Global.getInt(
                appContext.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0,
            ) != 0) {
            return SimState.SIM_STATE_PRESENT_AIRPLANE_MODE_ON
        }
        // SIM está presente (PIN, READY, etc.).
        // Agora, consultamos o estado da rede para melhorar a precisão.
        return when (currentServiceState?.state) {
            ServiceState.STATE_IN_SERVICE -> SimState.STATE_IN_SERVICE
            ServiceState.STATE_OUT_OF_SERVICE -> SimState.STATE_OUT_OF_SERVICE
            ServiceState.STATE_EMERGENCY_ONLY -> SimState.STATE_EMERGENCY_ONLY
            ServiceState.STATE_POWER_OFF -> SimState.STATE_POWER_OFF
            // Casos onde o estado ainda não chegou.
            else -> SimState.UNKNOWN
        }
    }

    /**
     * Cria uma instancia sim card com informações estaticas e dinamicas
     */
    private fun getInitializedSimCard(
        telephonyManager: TelephonyManager,
    ): SimCard {
        val simOperator = telephonyManager.simOperator
        // An operator string shorter than 3 characters gives an empty mcc and mnc. Otherwise
        // "12345" splits into mcc "123" and mnc "45".
        val mcc = if (simOperator.length >= 3) simOperator.take(3) else ""
        val mnc = if (simOperator.length >= 3) simOperator.substring(3) else ""
        var rMulti: Boolean? = null
        var dEnabled: Boolean? = null
        // isDataRoamingEnabled needs Q. Below it, the value stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rMulti = telephonyManager.isDataRoamingEnabled
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Failures here yield null instead of propagating, so building the SIM card never
            // fails on this field.
            dEnabled =  try { this.telephonyManager.isDataEnabled } catch (e: Exception) { null }
        }
        // A failing read maps to UNKNOWN.
        val dataState =  try { MobileDataState.fromInt(this.telephonyManager.dataState) } catch (e: Exception) { MobileDataState.UNKNOWN }
        val operatorName = telephonyManager.simOperatorName
        val countryIso = telephonyManager.simCountryIso
        val rLocal = telephonyManager.isNetworkRoaming

        // simState starts as UNKNOWN until a ServiceState arrives or a snapshot recomputes it.
        return SimCard(
            sequence = 1,
            slotId = defaultSubId,
            operatorAlphaLong = operatorName,
            mcc = mcc,
            mnc = mnc,
            spn = null,
            isProvisioned = true,
            countryIso = countryIso,
            isDataRoamingEnabled = rMulti,
            networkType = getCurrentNetworkType(),
            registeredCells = emptyList(),
            isRoaming = rLocal,
            dataState = dataState,
            isDataEnabled = dEnabled,
            simState = SimState.UNKNOWN,
        )
    }

    /**
     * Verifica se todas permissões necessárias foram concedidas.
     * READ_PHONE_STATE / READ_BASIC_PHONE_STATE: Para dados não sensíveis.
     * ACCESS_FINE_LOCATION: Para `getAllCellInfo()`.
     */
    private fun hasPermissions(): Boolean {
        // On T and later, READ_BASIC_PHONE_STATE is enough for phone state. Earlier versions need
        // READ_PHONE_STATE. Both branches also require ACCESS_FINE_LOCATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val basicPermissionsGranted =
                appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    appContext.checkSelfPermission(Manifest.permission.READ_BASIC_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED

            if (!basicPermissionsGranted) return false

            else return true
        } else {
            if (appContext.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            return appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Configura um observador para a configuração global 'mobile_data'.
     * Esta é uma forma para obter atualizações sobre mudancas no estado
     * general de conexão de dados móveis, que é um dado do TelephonyManager.
     * notificada de qualquer alteração no estado da rede móvel.
     */
    private fun mobileDataOnObserver(context: Context) {
        val setting = Settings.Global.getUriFor("mobile_data")
        val handler = Handler(Looper.getMainLooper())
        val observer = g4(context, handler)
        mobileDataObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        context.contentResolver.registerContentObserver(setting, false, observer)
        mobileDataObserver = observer
    }

    /**
     * Define os listeners de acordo com a versão da API.
     */
    private fun registerListener(telephonyManager: TelephonyManager) {
        // This manager is scoped to the default data subscription, read again on each
        // registration.
        val tm: TelephonyManager = telephonyManager.createForSubscriptionId(
            SubscriptionManager.getDefaultDataSubscriptionId(),
        )
        listenerManager = tm

        // Cells are seeded right away so registeredCells is filled before the first cell callback
        // arrives.
        updateSimCardCells(cellInfoList = tm.allCellInfo)
        mobileDataOnObserver(appContext)

        // On S and later, TelephonyCallback delivers its events on mainExecutor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val listener = TelephonyCallbackListener()
            tm.registerTelephonyCallback(
                mainExecutor,
                listener,
            )
            activeListeners = listener
        } else {
            // PhoneStateListener precisa ser criado numa thread com Looper
            getScope().launch(context = Dispatchers.Main) {
                registerPhoneStateListener(tm)
            }
        }
    }

    /**
     * Fallback para android < 12: registra um [PhoneStateListener] no [tm] informado.
     */
    @Suppress("DEPRECATION")
    private fun registerPhoneStateListener(tm: TelephonyManager) {
        val listener =
            object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    updateSignal(signalStrength)
                }

                override fun onServiceStateChanged(serviceState: ServiceState) {
                    updateSimCardServiceMetadata(serviceState)
                }

                override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
                    updateSimCardNetworkType(networkType, state)
                }

                override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
                    updateSimCardCells(cellInfo)
                }
            }
        tm.listen(
            listener,
            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or
                PhoneStateListener.LISTEN_SERVICE_STATE or
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE or
                PhoneStateListener.LISTEN_CELL_INFO,
        )
        activeListeners = listener
    }

    /**
     * Desinscreve todos os listeners ativos para evitar memory leaks.
     */
    private fun unregisterListener() {
        // The listener leaves the manager it was registered on.
        val manager = listenerManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            activeListeners is TelephonyCallback
        ) {
            manager.unregisterTelephonyCallback(
                activeListeners as TelephonyCallback,
            )
        } else if (activeListeners is PhoneStateListener) {
            // LISTEN_NONE stops every event for this listener.
            @Suppress("DEPRECATION")
            manager.listen(
                activeListeners as PhoneStateListener,
                PhoneStateListener.LISTEN_NONE,
            )
        }
    }

    /**
     * Atualiza os listeners de telefonia.
     *
     * Este metodo primeiro cancela o registro de qualquer listener existente para evitar
     * vazamentos de memoria`Context`. Em seguida, ele se registra novamente no
     * [telephonyManager] principal para un SIM especifico subscription
     *
     * Utilizado quando a subscription de dados active muda
     */
    fun updateListeners() {
        // Unregistering first keeps at most one telephony listener active across subscription
        // changes.
        unregisterListener()
        registerListener(telephonyManager = telephonyManager)
    }

    fun updateSignal(signalStrength: SignalStrength) {
        // Cells are first rebuilt from allCellInfo. Then signal values from SignalStrength are
        // laid over them by matching the cell's type string. The first strength of a type is
        // applied to every cell of that type.
        updateSimCardCells(cellInfoList = telephonyManager.allCellInfo)

        // cellSignalStrengths needs Q. Below it, only the cell list refreshed from allCellInfo is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val list = simCard.registeredCells
            val update =
                list.map { oldReg ->
                    val match =
                        signalStrength.cellSignalStrengths
                            .firstOrNull { new ->
                                when (oldReg.type) {
                                    "LTE" -> new is CellSignalStrengthLte
                                    "NR" -> new is CellSignalStrengthNr
                                    "WCDMA" -> new is CellSignalStrengthWcdma
                                    "TD-SCDMA" -> new is CellSignalStrengthTdscdma
                                    "GSM" -> new is CellSignalStrengthGsm
                                    "CDMA" -> new is CellSignalStrengthCdma
                                    else -> false
                                }
                            }
                    if (match != null) {
                        // NR cells take dbm and the SS fields, and LTE cells take dbm, rsrp, rsrq,
                        // rssnr and cqi. Every other matched type updates only dbm.
                        val partialUpdate =
                            when (match) {
                                is CellSignalStrengthNr ->
                                    oldReg.copy(
                                        dbm = CellInfoMapper.toValidInteger(match.dbm),
                                        ssRsrp = CellInfoMapper.toValidInteger(match.ssRsrp),
                                        ssRsrq = CellInfoMapper.toValidInteger(match.ssRsrq),
                                        ssSinr = CellInfoMapper.toValidInteger(match.ssSinr),
                                    )

                                is CellSignalStrengthLte ->
                                    oldReg.copy(
                                        dbm = CellInfoMapper.toValidInteger(match.dbm),
                                        rsrp = CellInfoMapper.toValidInteger(match.rsrp),
                                        rsrq = CellInfoMapper.toValidInteger(match.rsrq),
                                        rssnr = CellInfoMapper.toValidInteger(match.rssnr),
                                        cqi = CellInfoMapper.toValidInteger(match.cqi),
                                    )

                                else ->
                                    oldReg.copy(
                                        dbm = CellInfoMapper.toValidInteger(match.dbm),
                                    )
                            }
                        return@map partialUpdate
                    } else {
                        // A cell with no strength of its type keeps the values read from
                        // allCellInfo.
                        return@map oldReg
                    }
                }
            simCard =
                simCard.copy(
                    registeredCells = update,
                )
        }
    }

    /**
     * Atualiza a lista de celulas registradas no sim card `SIM1`
     */
    fun updateSimCardCells(cellInfoList: List<CellInfo>?) {
        // A null list is treated as empty, so the cells are replaced with what the mapper builds
        // from no input.
        simCard =
            simCard.copy(
                registeredCells = CellInfoMapper.getCellInformation(simCard, if (cellInfoList != null) cellInfoList else emptyList())
            )
        simCard.registeredCells.toString()
    }

    /**
     * Atualiza simCard com base no `TelephonyDisplayInfo`
     * Foca em obter a rede a partir de `overrideNetworkType`, que é mais flexivel para
     * 5g/nsa e outras variacoes, do que `networkType`
     */
    fun updateSimCardDisplayInfo(telephonyDisplayInfo: TelephonyDisplayInfo) {
        // The display info is stored even when it maps to UNKNOWN, so getCurrentNetworkType can
        // still consult it later.
        lastDisplayInfo = telephonyDisplayInfo
        val override =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                telephonyDisplayInfo.overrideNetworkType
            } else {
                TelephonyManager.NETWORK_TYPE_UNKNOWN
            }
        val mapped = NetworkType.fromOverrideNetworkType(override)
        // An UNKNOWN mapping keeps the previous networkType instead of overwriting it.
        if (mapped != NetworkType.UNKNOWN) {
            simCard =
                simCard.copy(
                    networkType = mapped,
                    isProvisioned = true,
                )
        }
    }

    /**
     * Atualiza simCard com base no `getDataNetworkType` para o proximo fallback
     * @param networkType TelephonyManager.getDataNetworkType
     */
    fun updateSimCardNetworkType(
        networkType: Int,
        state: Int,
    ) {
        // The type is read again through getCurrentNetworkType so the display override applies.
        // Any exception leaves simCard unchanged.
        try {
            simCard = simCard.copy(
                networkType = getCurrentNetworkType(),
                isProvisioned = true,
                dataState = MobileDataState.fromInt(telephonyManager.dataState),
            )
        } catch (_: Exception) { }
    }

    /**
     * Atualiza o `simCard` com metadados do `ServiceState`
     *
     * @param serviceState O [ServiceState] para processar
     * trigger um `copy` na classe `simCard` para notificar a ui
     */
    fun updateSimCardServiceMetadata(serviceState: ServiceState) {
        // This is cached so getMobileSnapshot can recompute simState without waiting for a new
        // callback.
        lastServiceState = serviceState
        simCard =
            simCard.copy(
                simState = determineSimState(serviceState),
            )

        // duplexMode and cellBandwidths need P. Below it, they fall back to UNKNOWN and an empty
        // list.
        val duplex =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DuplexMode.fromInt(serviceState.duplexMode)
            } else {
                DuplexMode.UNKNOWN
            }
        val alphaLong = serviceState.operatorAlphaLong
        val bandwidth =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serviceState.cellBandwidths.toList()
            } else {
                emptyList()
            }
        val status = ServiceStatus.fromInt(serviceState.state)

        simCard =
            simCard.copy(
                isProvisioned = true,
                operatorAlphaLong = alphaLong,
                serviceStatus = status,
                isRoaming = serviceState.roaming,
                duplexMode = duplex,
                cellBandwidths = bandwidth,
            )
    }

    /**
     * Below Q, the stored value is left as is. A null subId clears it, and a failing read stores
     * null.
     */
    private fun refreshDataRoamingEnabled(subId: Int?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        if (subId == null) {
            simCard = simCard.copy(isDataRoamingEnabled = null)
            return
        }
        val dataRoam =
            try {
                val tmForSub = telephonyManager.createForSubscriptionId(subId)
                tmForSub.isDataRoamingEnabled
            } catch (_: Exception) {
                null
            }
        simCard = simCard.copy(isDataRoamingEnabled = dataRoam)
    }

    /**
     * The display override is consulted only when the data network reads as LTE. For example, LTE
     * plus a lastDisplayInfo that maps to a known type returns that mapped type. Any other data
     * type, or no display info yet, returns the raw data network type.
     */
    fun getCurrentNetworkType(): NetworkType {
        val dataNetworkType =
            try {
                NetworkType.fromInt(telephonyManager.dataNetworkType)
            } catch (_: Exception) {
                NetworkType.UNKNOWN
            }
        if (dataNetworkType == NetworkType.LTE) {
            val mapped =
                lastDisplayInfo?.let {
                    NetworkType.fromOverrideNetworkType(it.overrideNetworkType)
                } ?: NetworkType.UNKNOWN
            if (mapped != NetworkType.UNKNOWN) return mapped
        }
        return dataNetworkType
    }

    /**
     * Coleta e executa um snapshot consolidado do estado atual de dados móveis.
     *
     * Orquestra a coleta dos seguintes dados em tempo real:
     * - Informações do chip (`simCard`, via cache).
     * -  Detalhes da rede móvel ativa.
     *
     * Não lida com SecurityException (Permissão Faltando).
     * @return Objeto [MobileSnapshot] completo.
     */
    @SuppressLint("MissingPermission")
    fun getMobileSnapshot(): MobileSnapshot {
        // INVALID_SUBSCRIPTION_ID is reported as null instead of as the raw id.
        val defaultDataSub =
            SubscriptionManager.getDefaultDataSubscriptionId().let { id ->
                if (id == SubscriptionManager.INVALID_SUBSCRIPTION_ID) null else id
            }

        simCard =
            simCard.copy(
                simState = determineSimState(lastServiceState),
            )

        refreshDataRoamingEnabled(defaultDataSub)

        // Both reads share one try, so an exception from dataState also skips the networkType
        // refresh.
        try {
            simCard =
                simCard.copy(
                    dataState = MobileDataState.fromInt(telephonyManager.dataState),
                )
            simCard =
                simCard.copy(
                    networkType = getCurrentNetworkType(),
                )
        } catch (_: Exception) { }
        // Only SIM 1 is collected, so the secondary list is always empty.
        val secondarySims = emptyList<SimCard>()
        return MobileSnapshot(
            defaultDataSubscriptionId = defaultDataSub,
            simCard = simCard,
            secondarySims = secondarySims,
        )
    }

    override suspend fun collect(): CollectorState {
        // The permission check runs before anything is registered, so a missing permission leaves
        // no listener behind.
        if (isStarted.get()) return CollectorState.ALREADY_STARTED
        if (!hasPermissions()) return CollectorState.MISSING_PERMISSIONS
        // The subscription listener is created and added on the main thread.
        withContext(Dispatchers.Main) {
            // Reage a troca da subscription de dados
            subscriptionListener =
                object : SubscriptionManager.OnSubscriptionsChangedListener() {
                    override fun onSubscriptionsChanged() {
                        updateListeners()
                    }
                }
            subscriptionManager.addOnSubscriptionsChangedListener(subscriptionListener)
        }
        updateListeners()
        // isStarted is set only after registration has been requested.
        isStarted.set(true)
        return CollectorState.STARTED
    }

    override suspend fun onStop() {
        // getAndSet lets only one stop proceed when several race.
        val wasStarted = isStarted.getAndSet(false)
        if (!wasStarted) return // Já estava parado

        subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionListener)
        unregisterListener()
        mobileDataObserver?.let { appContext.contentResolver.unregisterContentObserver(it) }
        mobileDataObserver = null
        // The card is rebuilt from fresh reads, discarding cells, service state and duplex data
        // gathered while running.
        simCard = getInitializedSimCard(telephonyManager)
        // ainda manter appContext e subscriptionManager para poder reiniciar com getInstance
    }

    override suspend fun reset() {
        // If the collector was not running, onStop returns early and collect simply starts it.
        onStop()
        collect()
    }
}
