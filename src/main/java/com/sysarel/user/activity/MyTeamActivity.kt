/*
 * Shows the signed-in user's team as a header summary above a paged list of members. onLoadData
 * drives the requests: a refresh also reloads the user info and the header data, and every call
 * asks for one page of members. initData registers LiveData observers that fill the avatar, the
 * header and the list, then starts the first refresh. The adapter renders each member row and
 * shows either a text level or an image badge, depending on levelId.
 */
package com.sysarel.user.activity

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.appcore.utils.toxx
import com.sysarel.user.R
import com.sysarel.user.bean.TeamFriendBean
import com.sysarel.user.vm.MyTeamViewModel
import kotlinx.android.synthetic.main.activity_my_team.*

class MyTeamActivity : BaseListActivity<TeamFriendBean, MyTeamViewModel>() {

    // This single lambda serves both the cached user in initData and the userInfoData observer, so
    // the avatar is filled the same way from either source.
    private val userLoader: (UserBean) -> Unit by lazy {
        { user: UserBean ->
            when {
                // A null or blank head falls back to the app logo, and the safe call skips loading
                // when the view is null.
                !user.customerHead.isNullOrBlank() -> {
                    userHeadIv?.loadPNG(user.customerHead)
                }
                else -> {
                    userHeadIv?.loadPNG(R.mipmap.ic_logo)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_team

    override fun getAdapter(): BaseQuickAdapter<TeamFriendBean, BaseViewHolder> {

        return object :BaseQuickAdapter<TeamFriendBean, BaseViewHolder>(R.layout.item_team){
            override fun convert(holder: BaseViewHolder, item: TeamFriendBean) {

                // A null customerPhone gives null text through the safe call. The counts and hash
                // values are shown as plain toString output.
                holder.setText(R.id.phoneTv, item.customerPhone?.toxx(3,4))
                    .setText(R.id.timeTv,item.createTime.toTimeStr())
                    .setText(R.id.itemDirectPushNumTv, item.selfActive.toString())
                    .setText(R.id.itemTeamNumTv, item.teamActive.toString())
                    .setText(R.id.packageNumTv, item.machineNum.toString())
                    .setText(R.id.itemTodayIncreaseNumTv, item.todayActive.toString())
                    .setText(R.id.itemMonthIncreaseNumTv, item.monthActive.toString())
                    .setText(R.id.itemSelfHashTv, item.selfHash.toString())
                    .setText(R.id.itemTeamHashTv, item.teamHash.toString())


                // Level 1 shows the text block with levelName and an empty number, and hides the
                // image. Any other levelId hides the text block and shows the image badge.
                if (item.levelId == 1) {
                    holder.setGone(R.id.cl_level, false)
                    holder.setGone(R.id.iv_level, true)
                    holder.setText(R.id.levelTitleTv, item.levelName.toString())
                    holder.setText(R.id.levelNumTv, "")
                } else {
                    holder.setGone(R.id.cl_level, true)
                    holder.setGone(R.id.iv_level, false)
                    // The image index is levelId minus one. For example, levelId 3 calls
                    // setLevelBg(2) and shows vip02.
                    setLevelBg((item.levelId - 1), holder.getView(R.id.iv_level))
                }

            }
        }


    }

    // The page number and page size are passed through unchanged, and the page arrives through the
    // teamFriendsData observer.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        if (isRefresh){
            viewModel.getUserInfo()
            viewModel.getTeamHeadData()
        }

        viewModel.getTeamFriendsData(pagerNumber, getPageSize())
    }

    override fun initData() {
        // Shows the cached user's avatar at once, before userInfoData delivers a fresh value.
        UserManager.getUserInfo()?.let { userLoader.invoke(it) }

        viewModel.userInfoData.observe(this, userLoader)

       viewModel.teamHeadData.observe(this) {
           // A null emission leaves the header as it was.
           if (it != null) {
               superiorInviteCodeTv?.text = it.parentCode.toString()
               directPushNumTv?.text = it.selfAmount.toString()
               teamNumTv?.text = it.teamAmount.toString()
               validDirectPushNumTv?.text = it.selfActive.toString()
               validTeamNumTv?.text = it.teamActive.toString()
               todayIncreaseNumTv?.text = it.todayActive.toString()
               monthIncreaseNumTv?.text = it.monthActive.toString()
               // The two hash totals are formatted with doubleTo(4), while the other header values
               // use toString.
               selfHashTv.text = it.selfHash.doubleTo(4)
               teamHashTv.text = it.teamHash.doubleTo(4)
           }
       }

        viewModel.teamFriendsData.observe(this) {
            // hasNextPage tells the base list whether another page can be requested.
            onSuccessList(it.records.toMutableList(), it.hasNextPage)
        }

        // Starts the initial load after every observer above is registered.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()

        titleBar.setBackListener(this)
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Clears showLoadingDialog each time loading is dismissed, after the base class has
        // handled the dismissal.
        showLoadingDialog = false
    }

    // Indices 1 to 5 map to vip01 through vip05. An index of 0, or any value outside 1 to 5 such
    // as levelId 0 or 7, shows vip00.
    private fun setLevelBg(level: Int, iv_level: ImageView) {
        when (level) {
            1 -> iv_level.setImageResource(R.mipmap.member_introduce_vip01)
            2 -> iv_level.setImageResource(R.mipmap.member_introduce_vip02)
            3 -> iv_level.setImageResource(R.mipmap.member_introduce_vip03)
            4 -> iv_level.setImageResource(R.mipmap.member_introduce_vip04)
            5 -> iv_level.setImageResource(R.mipmap.member_introduce_vip05)

            0 -> iv_level.setImageResource(R.mipmap.member_introduce_vip00)
            else -> iv_level.setImageResource(R.mipmap.member_introduce_vip00)
        }

    }
}
