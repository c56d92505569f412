package com.brilaria.fastxtrend.net.netmonitor

//事件类
class NetworkChangeEvent
