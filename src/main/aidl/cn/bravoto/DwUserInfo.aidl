package cn.bravoto;

parcelable DwUserInfo;
